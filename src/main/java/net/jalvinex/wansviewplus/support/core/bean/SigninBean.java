/*
 * Holds a session returned by several auth calls: the tokens, their lifetimes, account settings,
 * and nested identity and linked-account records. Every class here is Serializable, so the whole
 * session can be stored or passed as one object.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Session handed out by sign-in, token refresh and the e-mail bind/verify calls. The expiry
 * fields are lifetimes in seconds.
 */
public class SigninBean implements Serializable {
    public String uid;
    public String alias;
    public String accessToken;
    public String refreshToken;
    public String signToken;
    public String tokenType;
    public String scope;
    /**
     * Example: accessExpiresIn 3600 means the access token lasts one hour from issue; these values
     * are durations, not points in time.
     */
    public long accessExpiresIn;
    public long refreshExpiresIn;
    public String regTime;
    public String pushEnable;
    public ThirdAccountBean ident;

    /** Identity of the account: contact, region and the node that serves it. */
    public static class ThirdAccountBean implements Serializable {
        public String email;
        public String phone;
        public String region;
        public String continent;
        public String nodeName;
        public String uacNodeUrl;
        public int status;
        public List<AlliesBean> allies;
    }

    /** A third-party account linked to this one. */
    public static class AlliesBean implements Serializable {
        public String allyCode;
        public String allyName;
        public String vendor;
        public String email;
        /**
         * These flags are strings, not booleans, so they must be compared as text.
         */
        public String isPrivateEmail;
        public String isVerifiedEmail;
        public String username;
        public String createTs;
    }
}
