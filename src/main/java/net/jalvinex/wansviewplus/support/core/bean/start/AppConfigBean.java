/*
 * Carries the start-up configuration as plain public Strings, including webrtcEnable and the code
 * lists, so every flag or list is parsed by whoever reads it. AppStartUpBean holds it as
 * appConfig.
 */
package net.jalvinex.wansviewplus.support.core.bean.start;

import java.io.Serializable;

/**
 * Server start-up configuration: service base URLs and page addresses. Empty fields leave the
 * app's own values in place.
 */
public class AppConfigBean implements Serializable {
    public String wanIp;
    public String uacUrl;
    public String capUrl;
    public String emcPortalUrl;
    public String storePortalUrl;
    public String storePortalWebUrl;
    public String agreementUrl;
    public String privacyUrl;
    public String cloudStorAgreementUrl;
    public String faqUrl;
    public String faqv2Url;
    public String lanDiscoVendorCodes;
    public String mallUrl;
    public String webrtcEnable;
    public String mktCountryCodes;
}
