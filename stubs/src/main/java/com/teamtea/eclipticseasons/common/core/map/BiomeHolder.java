// Stand-in for Ecliptic Seasons' BiomeHolder.
package com.teamtea.eclipticseasons.common.core.map;

public class BiomeHolder {
}
