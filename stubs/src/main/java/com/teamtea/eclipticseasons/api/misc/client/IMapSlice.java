// Stand-in for Ecliptic Seasons' IMapSlice.
package com.teamtea.eclipticseasons.api.misc.client;

public interface IMapSlice {
}
