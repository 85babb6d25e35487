// Stand-in for Ecliptic Seasons' Season.
package com.teamtea.eclipticseasons.api.constant.solar;

public enum Season { SPRING, SUMMER, AUTUMN, WINTER, NONE }
