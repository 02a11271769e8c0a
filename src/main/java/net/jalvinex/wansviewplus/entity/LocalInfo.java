/*
 * Holds a device's id, name and time zone; getAppLang reads the current app language from
 * LanguageHelper anew on each call.
 */
package net.jalvinex.wansviewplus.entity;

import app.common.LanguageHelper;

public class LocalInfo {

    public String deviceId;
    public String deviceName;
    public int timeZone;
    public String timeZoneName;
    public String getAppLang() {
        return LanguageHelper.getCurrentLanguage();
    }
}
