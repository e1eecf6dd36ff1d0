/*
 * Keeps the app's base web addresses in one lazily created shared instance. initWebSite fills all
 * four fields from built-in defaults and clears the init flag. Each setter replaces one address
 * and persists it through MmkvUtil under its own key, and all but the easy-sale setter first make
 * sure the value ends in "/". Setting the pics site also repoints OssUtil.endpoint, and the
 * journal address is derived from the service site.
 */
package com.mibelix.ibike.util;

import com.mibelix.ibike.network.oss.OssUtil;

public class BikeWebSiteHelper {

    private final static String BIKE_CLIENT_WEB_SITE = "https://client.bikeshop.example/";
    private final static String BIKE_EASY_SALE_WEB_SITE = "https://www.bikeshop.example/easysale#NO_TITLE";
    private final static String BIKE_PICS_WEB_SITE = "http://pics.bikeshop.example/";
    private final static String BIKE_SERVICE_WEB_SITE = "https://www.bikeshop.example/";

    public static final String CHECK_WORKING_DOMAIN_OF_BLACKBIRD = "https://www.domaincheck.example/api/checkWorkingDomain";
    public static final String CHECK_WORKING_DOMAIN_OF_BLACKBIRD_TEST = "https://www.domaincheck.example/api/checkWorkingDomainTest";

    private static final String TAG = "BikeWebSiteHelper";
    /**
     * Created on the first getInstance call and shared by every caller after that.
     */
    private static BikeWebSiteHelper instance;

    /**
     * True until initWebSite runs; setNeedInit can set it back to true.
     */
    private boolean isNeedInit = true;

    private String bikeClientWebSite;
    private String bikeEasySaleWebSite;
    private String bikePicsWebSite;
    private String bikeServiceWebSite;

    /**
     * The outer null check skips locking once the instance exists; the inner check, made under the
     * class lock, stops two threads that both saw null from each creating an instance.
     */
    public static BikeWebSiteHelper getInstance() {
        if (instance == null) {
            synchronized (BikeWebSiteHelper.class) {
                if (instance == null) {
                    instance = new BikeWebSiteHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Changes memory only: unlike the setters, it writes nothing through MmkvUtil and leaves
     * OssUtil.endpoint untouched.
     */
    public void initWebSite() {
        bikeClientWebSite = BIKE_CLIENT_WEB_SITE;
        bikeEasySaleWebSite = BIKE_EASY_SALE_WEB_SITE;
        bikePicsWebSite = BIKE_PICS_WEB_SITE;
        bikeServiceWebSite = BIKE_SERVICE_WEB_SITE;
        isNeedInit = false;
    }

    public boolean isNeedInit() {
        return isNeedInit;
    }

    public void setNeedInit(boolean needInit) {
        isNeedInit = needInit;
    }

    public String getBikeClientWebSite() {
        return bikeClientWebSite;
    }

    /**
     * The trailing "/" lets callers append paths directly, e.g. "abc" becomes "abc/"; a null value
     * is stored and persisted as it is.
     */
    public void setBikeClientWebSite(String bikeClientWebSite) {
        if (bikeClientWebSite != null && !bikeClientWebSite.endsWith("/")) {
            bikeClientWebSite = bikeClientWebSite + "/";
        }
        this.bikeClientWebSite = bikeClientWebSite;
        MmkvUtil.encode("bikeClientWebSite", bikeClientWebSite);
    }

    public String getBikePicsWebSite() {
        return bikePicsWebSite;
    }

    public void setBikePicsWebSite(String bikePicsWebSite) {
        if (bikePicsWebSite != null && !bikePicsWebSite.endsWith("/")) {
            bikePicsWebSite = bikePicsWebSite + "/";
        }

        this.bikePicsWebSite = bikePicsWebSite;
        MmkvUtil.encode("bikePicsWebSite", bikePicsWebSite);
        // The pictures' bucket is read back through the pics site (picsSite + key), so
        // uploads go to the same address: endpoint + "/" + key.
        if (bikePicsWebSite != null) {
            OssUtil.endpoint = bikePicsWebSite.substring(0, bikePicsWebSite.length() - 1);
        }
    }

    public String getBikeServiceWebSite() {
        return bikeServiceWebSite;
    }

    public void setBikeServiceWebSite(String bikeServiceWebSite) {
        if (bikeServiceWebSite != null && !bikeServiceWebSite.endsWith("/")) {
            bikeServiceWebSite = bikeServiceWebSite + "/";
        }

        this.bikeServiceWebSite = bikeServiceWebSite;
        MmkvUtil.encode("bikeServiceWebSite", bikeServiceWebSite);
    }

    public String getBikeEasySaleWebSite() {
        return bikeEasySaleWebSite;
    }

    /**
     * Stores the value exactly as given, with no trailing "/" added.
     */
    public void setBikeEasySaleWebSite(String bikeEasySaleWebSite) {
        this.bikeEasySaleWebSite = bikeEasySaleWebSite;
        MmkvUtil.encode("bikeEasySaleWebSite", bikeEasySaleWebSite);
    }

    /**
     * Relies on the service site ending in "/", which its default and its setter both ensure; the
     * field must be set first, since a null field concatenates to "nulljournals/".
     */
    public String getBikeJournalWebSite() {
        return bikeServiceWebSite + "journals/";
    }

    /**
     * Only writes the value under "lastCheckWebSiteTime"; nothing in this class reads it back.
     */
    public void setExpireTimestamp(long timestamp) {
        MmkvUtil.encode("lastCheckWebSiteTime", timestamp);
    }

}
