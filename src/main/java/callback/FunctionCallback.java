/*
 * Callbacks a page implements to follow the record control view; the source-change and subsidy
 * methods have defaults, so a page that does not use them need not implement them.
 */
package callback;

import net.jalvinex.wansviewplus.main.device.function.controlView.record.RECORD_UI_MODE;
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean;

import java.util.List;

/**
 * What the record control view reports to the page that plays its records.
 */
public interface FunctionCallback {

    /** Seek inside the current record group; percentage runs from 0 to 1. */
    void onSeek(float percentage);

    /** The record group to play; null when none is selected. */
    void onGroupSelected(GroupListBean.GroupInfo group);

    void onGroupListChanged(List<GroupListBean.GroupInfo> groups);

    void onUiModeChanged(RECORD_UI_MODE uiMode);

    /** The record source switched, RecordModeSwitcher.MODE_LOCAL or MODE_CLOUD. */
    default void onSourceChanged(int mode) {
    }

    /** Whether a cloud subsidy applies to this device; none unless the page says so. */
    default boolean hasSubsidy() {
        return false;
    }

    /**
     * The subsidy share; the default 0 matches hasSubsidy's default of no subsidy.
     */
    default int getSubsidyPercent() {
        return 0;
    }
}
