/*
 * Holds one function-bar entry. The tag and text are fixed at construction, while the icon, badge
 * and enable flag can change later.
 */
package net.jalvinex.wansviewplus.support.core.bean;

/**
 * One entry of the live screen's function bar.
 */
public class FunctionBean {
    private String tag;
    /**
     * badgeSrc starts at 0 because the constructor never sets it; functionSrc is set there and can
     * be replaced later.
     */
    private int functionSrc;
    private int badgeSrc;
    private String text;
    private boolean enable;

    public FunctionBean(String tag, int functionSrc, String text, boolean enable) {
        this.tag = tag;
        this.functionSrc = functionSrc;
        this.text = text;
        this.enable = enable;
    }

    public String getTag() {
        return tag;
    }

    public int getFunctionSrc() {
        return functionSrc;
    }

    public void setFunctionSrc(int functionSrc) {
        this.functionSrc = functionSrc;
    }

    public int getBadgeSrc() {
        return badgeSrc;
    }

    public void setBadgeSrc(int badgeSrc) {
        this.badgeSrc = badgeSrc;
    }

    public String getText() {
        return text;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
