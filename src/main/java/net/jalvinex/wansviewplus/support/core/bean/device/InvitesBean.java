package net.jalvinex.wansviewplus.support.core.bean.device;

/**
 * An invitation to view a shared device.
 */
public class InvitesBean {
}
