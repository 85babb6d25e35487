// Stand-in for Ecliptic Seasons' IESReplaceModel: a snowy model that replaces the block's model instead of overlaying it.
package com.teamtea.eclipticseasons.client.model;

public interface IESReplaceModel {
    default boolean isReplace() { return true; }
}
