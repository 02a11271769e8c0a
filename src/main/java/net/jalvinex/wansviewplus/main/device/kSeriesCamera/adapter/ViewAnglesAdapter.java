package net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.common.ImageLoader;

import net.jalvinex.wansviewplus.support.core.bean.ViewAnglesBean;

/**
 * The saved camera positions (view angles) as tiles: the position's snapshot with its name. A tap
 * selects the position, a long press edits it (its name); in edit mode each tile shows a delete
 * mark that deletes it. The listener
 * gets the position's viewAngle number. The list is the caller's, which tells of changes through
 * addAngle / notifyAngleAdded / notifyAngleRemoved.
 */
public class ViewAnglesAdapter extends RecyclerView.Adapter<ViewAnglesAdapter.AngleHolder> {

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
        notifyDataSetChanged();
    }

    public void addAngle(ViewAnglesBean.ViewAngle angle) {
        if (angle == null) {
            return;
        }
        angles.add(angle);
        notifyItemInserted(angles.size() - 1);
    }

    public void notifyAngleAdded() {
        notifyItemInserted(angles.size() - 1);
    }

    public void notifyAngleRemoved(int index) {
        notifyItemRemoved(index);
    }

    @NonNull
    @Override
    public AngleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout tile = new FrameLayout(context);
        tile.setLayoutParams(new RecyclerView.LayoutParams(-1, (int) (96 * density)));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        tile.addView(image, new FrameLayout.LayoutParams(-1, -1));
        TextView name = new TextView(context);
        name.setTextColor(Color.WHITE);
        name.setBackgroundColor(0x66000000);
        name.setPadding((int) (6 * density), (int) (2 * density), (int) (6 * density), (int) (2 * density));
        tile.addView(name, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        TextView delete = new TextView(context);
        delete.setText("\u00d7");
        delete.setTextColor(Color.WHITE);
        delete.setTextSize(18);
        delete.setGravity(Gravity.CENTER);
        delete.setBackgroundColor(0xCCE53935);
        int size = (int) (28 * density);
        tile.addView(delete, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        return new AngleHolder(tile, image, name, delete);
    }

    @Override
    public void onBindViewHolder(@NonNull AngleHolder holder, int position) {
        ViewAnglesBean.ViewAngle angle = angles.get(position);
        holder.name.setText(angle.name);
        ImageLoader.getInstance().loadUrlWithContext(context, angle.url, holder.image);
        holder.delete.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAngleSelected(angle.viewAngle);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onAngleEdit(angle);
            }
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

        AngleHolder(@NonNull View itemView, ImageView image, TextView name, TextView delete) {
            super(itemView);
            this.image = image;
            this.name = name;
            this.delete = delete;
        }
    }
}
