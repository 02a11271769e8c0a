/*
 * Holds the offered app versions as plain Serializable fields. Each Version carries its own update
 * rules, one default url with its urlType, and further typed links in appWebSites.
 */
package net.jalvinex.wansviewplus.support.core.bean.start;

import java.io.Serializable;
import java.util.List;

/**
 * The app versions the server offers, one entry per OS.
 */
public class AppVersionBean implements Serializable {
    public String appVendorCode;
    public List<Version> apps;

    public static class Version implements Serializable {
        public String os;
        public String versionName;
        /** "9" must update, "4" may update. */
        public String priority;
        /** yyyyMMdd */
        public String releaseDate;
        /**
         * A whole number of days, unlike the String fields around it.
         */
        public int mustUpgradeBeforeDays;
        public List<String> mustUpgradeVersions;
        public String url;
        public String urlType;
        public List<AppWebSite> appWebSites;
    }

    public static class AppWebSite implements Serializable {
        public String urlType;
        public String url;
    }
}
