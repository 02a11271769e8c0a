/*
 * Describes one schedule slot with value equality over all five fields, so lists of slots can be
 * compared with List.equals.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A weekly time slot of a recording or detection schedule.
 */
public class Policy implements Serializable {
    public String no;
    public int enable;
    public List<Integer> weekDays = new ArrayList<>();
    public String startTime;
    public String endTime;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Policy)) {
            return false;
        }
        Policy other = (Policy) o;
        // weekDays is compared in order, so [1,3] and [3,1] differ; a null no or a null time
        // equals only another null.
        return enable == other.enable && Objects.equals(no, other.no) && Objects.equals(weekDays, other.weekDays)
                && Objects.equals(startTime, other.startTime) && Objects.equals(endTime, other.endTime);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal slots give equal hashes in
        // sets and maps.
        return Objects.hash(no, enable, weekDays, startTime, endTime);
    }
}
