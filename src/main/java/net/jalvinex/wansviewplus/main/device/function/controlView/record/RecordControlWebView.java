/*
 * Extends the record panel so another screen can mirror it. The getters expose the data helper and
 * the time axis with its records and slide listener. A text watcher feeds every change of the date
 * label into LiveData. Two methods let a caller open the calendar and align the zoom tabs without
 * touching the panel's views.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView.record;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import net.jalvinex.wansviewplus.support.core.bean.ReplayUnitBean;
import net.jalvinex.wansviewplus.support.customview.ReplayTimeAxisView;

import java.util.List;

/**
 * The record panel as the function panel creates it, with what the full-screen replay mirrors:
 * its data source, time axis (records, slide listener), the date shown (as LiveData), the
 * calendar picker and the zoom tabs.
 */
public class RecordControlWebView extends RecordControlView {
    /**
     * Holds the last text shown in the date label, so observers follow date changes made by the
     * panel.
     */
    private final MutableLiveData<String> dateLiveData = new MutableLiveData<>();

    public RecordControlWebView(Context context) {
        super(context);
    }

    @Override
    protected void bindViews(View root) {
        super.bindViews(root);
        // The watcher is added after super.bindViews, because dateText is bound there.
        dateText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // setValue runs on the thread that changes the text. LiveData requires the main
                // thread for setValue.
                dateLiveData.setValue(s.toString());
            }
        });
    }

    public RecordModeSwitcher getDataFactory() {
        return dataHelper;
    }

    public ReplayTimeAxisView getTimeAxisView() {
        return timeAxis;
    }

    public ReplayTimeAxisView.SlideListener getSlideListener() {
        // Returns the listener set on the axis at the time of the call.
        return timeAxis.getOnSlideListener();
    }

    public List<ReplayUnitBean> getRecordData() {
        return timeAxis.getRecordList();
    }

    public LiveData<String> getLiveData() {
        return dateLiveData;
    }

    public void showCalendarPicker() {
        // Opens the picker by running the panel's own click handling for the date label, as a tap
        // on it would.
        onClick(dateText);
    }

    public void syncTabWithZoom() {
        // Delegates to syncTabToUnitSeconds.
        syncTabToUnitSeconds();
    }
}
