// Stand-in for AMap's com.amap.api.services.geocoder.RegeocodeAddress (search SDK; see README
// "stubs/"): the address an address lookup found (the stand-in finds none).
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private String formatAddress;
    private String city;
    private String district;
    private String township;
    private String towncode;
    private String neighborhood;
    private String building;

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getTownship() {
        return township;
    }

    public String getTowncode() {
        return towncode;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public String getBuilding() {
        return building;
    }
}
