// Stand-in for AMap's com.amap.api.services.geocoder.GeocodeResult (search SDK; see README
// "stubs/"): the result of a place-name lookup (the stand-in finds none).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
