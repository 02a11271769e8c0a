/*
 * Shows a list it holds by reference and shares with the caller. addAngle changes the list and
 * notifies; otherwise the caller changes the list itself and then calls notifyAngleAdded or
 * notifyAngleRemoved. Each bind loads the snapshot url through ImageLoader and sets new handlers
 * that capture the bound angle object. Edit mode only changes whether delete marks show, and
 * rebinds every tile to apply it.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.common.ImageLoader;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.bean.ViewAnglesBean;

/**
 * The saved camera positions (view angles) as tiles: the position's snapshot with its name. A tap
 * selects the position, a long press edits it (its name); in edit mode each tile shows a delete
 * mark that deletes it. The listener
 * gets the position's viewAngle number. The list is the caller's, which tells of changes through
 * addAngle / notifyAngleAdded / notifyAngleRemoved.
 */
public class ViewAnglesAdapter extends RecyclerView.Adapter<ViewAnglesAdapter.AngleHolder> {

    /**
     * Select and delete pass only the viewAngle number; edit passes the whole object.
     */
    public interface OnAngleActionListener {
        void onAngleSelected(int viewAngle);

        void onAngleDelete(int viewAngle);

        void onAngleEdit(ViewAnglesBean.ViewAngle angle);
    }

    private final Context context;
    private final List<ViewAnglesBean.ViewAngle> angles;
    private OnAngleActionListener listener;
    private boolean editMode;

    public ViewAnglesAdapter(Context context, String deviceId, List<ViewAnglesBean.ViewAngle> angles) {
        this.context = context;
        this.angles = angles;
    }

    public void setOnAngleActionListener(OnAngleActionListener listener) {
        this.listener = listener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Rebinds every tile, because each one's delete mark depends on the mode.
        notifyDataSetChanged();
    }

    /** Shows a saved angle: in place of the tile of the same viewAngle number (a new name), else as a new tile. */
    public void addAngle(ViewAnglesBean.ViewAngle angle) {
        if (angle == null) {
            return;
        }
        // Linear search by viewAngle, where the first match is replaced. With numbers [1, 2, 3],
        // adding 2 replaces index 1 and notifies a change; adding 4 appends at index 3 and
        // notifies an insert.
        for (int i = 0; i < angles.size(); i++) {
            if (angles.get(i).viewAngle == angle.viewAngle) {
                angles.set(i, angle);
                notifyItemChanged(i);
                return;
            }
        }
        angles.add(angle);
        notifyItemInserted(angles.size() - 1);
    }

    /**
     * The caller must already have appended the angle at the end, since the insert is reported at
     * size − 1.
     */
    public void notifyAngleAdded() {
        notifyItemInserted(angles.size() - 1);
    }

    /**
     * The caller removes from the list first and passes the index the angle had.
     */
    public void notifyAngleRemoved(int index) {
        notifyItemRemoved(index);
    }

    @NonNull
    @Override
    public AngleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AngleHolder(LayoutInflater.from(context).inflate(R.layout.item_view_angle, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AngleHolder holder, int position) {
        ViewAnglesBean.ViewAngle angle = angles.get(position);
        holder.name.setText(angle.name);
        ImageLoader.getInstance().loadUrlWithContext(context, angle.url, holder.image);
        holder.delete.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The handlers capture this angle object, so a list change must be notified for the tile
        // to rebind with the new one.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAngleSelected(angle.viewAngle);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onAngleEdit(angle);
            }
            // Returning true consumes the long press, so no tap follows it.
            return true;
        });
        holder.delete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAngleDelete(angle.viewAngle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return angles.size();
    }

    static class AngleHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView delete;

        AngleHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_angle);
            name = itemView.findViewById(R.id.tv_angle_name);
            delete = itemView.findViewById(R.id.tv_angle_delete);
        }
    }
}
