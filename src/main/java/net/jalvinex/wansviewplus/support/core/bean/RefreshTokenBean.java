package net.jalvinex.wansviewplus.support.core.bean;

/**
 * Answer of the refresh-token call: the envelope with a new session as result.
 */
public class RefreshTokenBean extends ResponseBean<SigninBean> {
}
