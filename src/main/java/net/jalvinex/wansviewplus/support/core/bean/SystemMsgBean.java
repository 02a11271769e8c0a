/*
 * Holds one system message with its images and tap actions; images and acts stay null unless set,
 * so check them before looping.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.util.List;

/**
 * A system message to the account.
 */
public class SystemMsgBean {
    public String msgid;
    public String title;
    public String content;
    public String cts;
    public List<Image> images;
    public List<Act> acts;

    public static class Image {
        public String url;
    }

    /** Where tapping the message leads: tags "app" (a screen) or "web" (a page). */
    public static class Act {
        public String tags;
        public String url;
    }
}
