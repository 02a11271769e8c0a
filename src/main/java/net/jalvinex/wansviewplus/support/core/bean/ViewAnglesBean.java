/*
 * Holds saved positions, each an int id with a name and a picture url; the list starts out empty
 * rather than null.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Saved viewing positions of a PTZ camera.
 */
public class ViewAnglesBean implements Serializable {
    public List<ViewAngle> viewAngles = new ArrayList<>();

    public static class ViewAngle implements Serializable {
        public int viewAngle;
        public String name;
        public String url;
    }
}
