/*
 * Defines how a per-kind row builder is used: callers go through the final public methods, which
 * forward unchanged to the protected hooks a subclass implements, so a subclass cannot change the
 * call path.
 */
package net.jalvinex.wansviewplus.main.device.widget;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The rows of one kind of device in the device list: the list's adapter hands each device to the
 * BaseDeviceAdapter of its kind to create and bind the row.
 */
public abstract class BaseDeviceAdapter<T> {

    protected abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    /**
     * position is the row's position in the shared list, passed through exactly as the caller
     * gives it.
     */
    protected abstract void onBindViewHolder(T item, int position, RecyclerView.ViewHolder holder);

    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return onCreateViewHolder(parent);
    }

    public final void bindViewHolder(T item, int position, RecyclerView.ViewHolder holder) {
        onBindViewHolder(item, position, holder);
    }
}
