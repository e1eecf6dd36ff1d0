// Stand-in for Baidu Map SDK's com.baidu.mapapi.bikenavi.model.BikeRoutePlanError (not served; see README "stubs/"):
// why a riding route could not be planned.
package com.baidu.mapapi.bikenavi.model;

public enum BikeRoutePlanError {
    ENGINE_NOT_AVAILABLE
}
