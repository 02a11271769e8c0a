/*
 * Lists one day's cloud-recording groups. Each GroupInfo also carries a selection flag kept by the
 * app, which setSelected() toggles.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Cloud recording groups of a device for one day (group-list answer).
 */
public class GroupListBean {

    public List<GroupInfo> groups;

    /**
     * Only GroupInfo implements Serializable; the outer list holder does not.
     */
    public static class GroupInfo implements Serializable {
        public String groupId;
        public String did;
        /** Start and end of the recording, in seconds as sent; callers scale to milliseconds. */
        public long tsStart;
        public long tsEnd;
        public String recordType;
        public String m3u8Url;
        public String intraPicture;
        public String fps;
        public String tzName;
        public String tzValue;
        public String createLocalDate;
        public boolean isSelected;

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            this.isSelected = selected;
        }

        /** Toggles the selection. */
        public void setSelected() {
            this.isSelected = !this.isSelected;
        }
    }
}
