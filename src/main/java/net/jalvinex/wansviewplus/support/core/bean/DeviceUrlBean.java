/*
 * Lists service endpoints per device. Each UrlInfo pairs a device id with gateway, cloud-storage,
 * emc and stun addresses, plus a map for child devices.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.util.List;
import java.util.Map;

/**
 * Service urls of devices (dev-config answer).
 */
public class DeviceUrlBean {

    public List<UrlInfo> devices;

    public static class UrlInfo {
        public String deviceId;
        public String gatewayUrl;
        public String devGatewayUrl;
        public String cloudStorUrl;
        public String devCloudStorUrl;
        public String emcUrl;
        public String devEmcUrl;
        public String stunServers;
        /** Urls of the child devices' services, keyed "<deviceType>.<name>". */
        public Map<String, String> subDevConfigs;
    }
}
