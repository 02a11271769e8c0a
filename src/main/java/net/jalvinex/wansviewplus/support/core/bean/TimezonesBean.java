/*
 * Lists the offered time zones, each given in several string forms: name, GMT, value, UTC, a full
 * string and an English label.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.util.List;

/**
 * Time zones offered for a device.
 */
public class TimezonesBean {
    public List<TimezoneInfo> timezones;

    public static class TimezoneInfo {
        public String tzName;
        public String tzGmt;
        public String tzValue;
        public String tzUtc;
        public String tzString;
        /** English district name. */
        public String en;
    }
}
