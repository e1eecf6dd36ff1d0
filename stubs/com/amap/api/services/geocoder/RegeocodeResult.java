// Stand-in for AMap's com.amap.api.services.geocoder.RegeocodeResult (search SDK; see README
// "stubs/"): the result of an address lookup.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeAddress address;

    public RegeocodeResult(RegeocodeAddress address) {
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
