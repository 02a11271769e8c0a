/*
 * Three public strings are stored as passed, in the order key token, nick name, label; none is
 * checked, so any may be null.
 */
package event;

/**
 * A device-share invitation to show: the invite key token, the sharer's nick name and a label.
 */
public class ShareEvent {
    public String keyToken;
    public String nickName;
    public String label;

    public ShareEvent(String keyToken, String nickName, String label) {
        this.keyToken = keyToken;
        this.nickName = nickName;
        this.label = label;
    }
}
