/*
 * Groups the parts of the app-startup answer as public Serializable fields, so the whole answer
 * can travel in a Bundle or Intent. Any part that is not set stays null.
 */
package net.jalvinex.wansviewplus.support.core.bean.start;

import java.io.Serializable;
import java.util.List;

import net.jalvinex.wansviewplus.support.core.bean.CapabilityListBean;
import net.jalvinex.wansviewplus.support.core.bean.advertise.AdvertisementBean;

/**
 * Answer of app-startup: server config, version info, start-up adverts, model capabilities and
 * the service nodes.
 */
public class AppStartUpBean implements Serializable {
    public AppConfigBean appConfig;
    public AppVersionBean appVersion;
    public List<AdvertisementBean> appActivity;
    public List<CapabilityListBean> modeCapabilities;
    public List<String> multiSdc;
}
