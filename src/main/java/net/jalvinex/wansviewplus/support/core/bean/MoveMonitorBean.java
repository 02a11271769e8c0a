/*
 * Holds a motion-monitor switch, a sensitivity string, a thumbnail flag and weekly slots, all as
 * plain fields.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Motion monitoring settings of a battery camera.
 */
public class MoveMonitorBean implements Serializable {
    public int enable;
    public String susceptiveness;
    public int genAlarmThumb;
    public List<Policy> policies;
}
