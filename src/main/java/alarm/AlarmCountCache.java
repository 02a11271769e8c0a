/*
 * Rebuilds a per-device map from each alarm list and answers from it. Both methods lock the
 * instance, so hasUnread never sees a half-filled map.
 */
package alarm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalvinex.wansviewplus.support.core.bean.AlarmBean;

/**
 * The newest alarm time of each device, taken from the last alarm list the cloud returned. A
 * device with an alarm in that list counts as having unread alarms.
 */
public class AlarmCountCache {
    private final Map<String, String> latestAlarmTimes = new HashMap<>();

    public synchronized void setAlarmTime(List<AlarmBean> alarms) {
        // Clearing first means a device with no alarm in the new list stops counting as unread.
        latestAlarmTimes.clear();
        for (AlarmBean alarm : alarms) {
            String known = latestAlarmTimes.get(alarm.did);
            // Times compare as strings, lexicographically. A null time still records the device,
            // and any later alarm that has a time replaces that entry.
            if (known == null || (alarm.ctime != null && alarm.ctime.compareTo(known) > 0)) {
                latestAlarmTimes.put(alarm.did, alarm.ctime == null ? "" : alarm.ctime);
            }
        }
    }

    public synchronized boolean hasUnread(String deviceId) {
        return latestAlarmTimes.containsKey(deviceId);
    }
}
