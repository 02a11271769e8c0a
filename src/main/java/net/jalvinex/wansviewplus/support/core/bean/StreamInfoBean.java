/*
 * Lists a device's local streams, each a url with its quality label; streams is null unless set.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Local streams of a device.
 */
public class StreamInfoBean implements Serializable {
    public List<StreamInfo> streams;

    public static class StreamInfo implements Serializable {
        public String localUrl;
        public String quality;
    }
}
