/*
 * Shows device groups as RecyclerView cards, each with a title and four device slots filled from
 * the application's device cache. Renaming happens inside the adapter: it edits the name in place,
 * redraws the row and notifies the listener. Deleting only reports the position, so the owner must
 * call removeGroup or setGroups to change the list. The list passed to setGroups is kept by
 * reference, and addGroup, removeGroup and updateGroup edit it directly.
 */
package net.jalvinex.wansviewplus.main.device.group;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

import app.common.ImageLoader;

import app.dialog.GroupMoreDialog;
import app.dialog.GroupNameDialog;

import kotlin.jvm.functions.Function2;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.device.Camera;

import org.jetbrains.annotations.NotNull;

public class DeviceGroupAdapter extends RecyclerView.Adapter<DeviceGroupAdapter.GroupViewHolder> {

    private List<GroupInfoData> groups;
    private Context context;
    private OnGroupActionListener listener;

    public DeviceGroupAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @NotNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_group_select, parent, false);
        // Replaces the inflated layout params so that each card matches the parent in both width
        // and height.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new GroupViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull GroupViewHolder holder, int position) {
        // A null entry returns early, leaving the recycled holder showing whatever it displayed
        // before.
        GroupInfoData groupInfoData = groups.get(position);
        if (groupInfoData == null) {
            return;
        } else {
            // A null or empty name falls back to the default group-name string.
            holder.groupName.setText(TextUtils.isEmpty(groupInfoData.name) ? context.getString(R.string.device_group_name) : groupInfoData.name);

            List<GroupInfoData.ItemInfo> dids = groupInfoData.dids;
            // The four slots are reset first because holders are recycled. A slot with no matching
            // device then keeps the placeholder text and a gray background instead of a previous
            // row's camera.
            if (dids != null && dids.size() > 0) {
                holder.cameraName1.setText(context.getString(R.string.device_can_add_device));
                holder.cameraName2.setText(context.getString(R.string.device_can_add_device));
                holder.cameraName3.setText(context.getString(R.string.device_can_add_device));
                holder.cameraName4.setText(context.getString(R.string.device_can_add_device));
                holder.cameraImage1.setImageResource(0);
                holder.cameraImage2.setImageResource(0);
                holder.cameraImage3.setImageResource(0);
                holder.cameraImage4.setImageResource(0);
                holder.cameraImage1.setBackgroundColor(context.getResources().getColor(R.color.gray_line));
                holder.cameraImage2.setBackgroundColor(context.getResources().getColor(R.color.gray_line));
                holder.cameraImage3.setBackgroundColor(context.getResources().getColor(R.color.gray_line));
                holder.cameraImage4.setBackgroundColor(context.getResources().getColor(R.color.gray_line));

                for (GroupInfoData.ItemInfo didInfo : groupInfoData.dids) {
                    // Devices are looked up by id in the application's device cache. An id missing
                    // from the cache leaves its slot as the reset placeholder.
                    Camera camera = MainApplication.getInstance().getDeviceCache().get(didInfo.did);
                    if (camera != null) {
                        ImageView snapshot = null;
                        // The item's slot value, from 0 to 3, picks which image and name pair
                        // receives this camera.
                        if (didInfo.slot == 0) {
                            snapshot = holder.cameraImage1;
                            holder.cameraName1.setText(camera.aliasName);
                        } else if (didInfo.slot == 1) {
                            snapshot = holder.cameraImage2;
                            holder.cameraName2.setText(camera.aliasName);
                        } else if (didInfo.slot == 2) {
                            snapshot = holder.cameraImage3;
                            holder.cameraName3.setText(camera.aliasName);
                        } else if (didInfo.slot == 3) {
                            snapshot = holder.cameraImage4;
                            holder.cameraName4.setText(camera.aliasName);
                        }
                        // Image precedence is the locally saved realtime_picture.jpg in the device
                        // folder, then snapshotUrl, then the default device icon.
                        File file = new File(MainApplication.assetsHelper.getDevicePath(camera.deviceId) + "realtime_picture.jpg");
                        if (file.exists()) {
                            ImageLoader.getInstance().loadFile(context, file, snapshot);
                        } else {
                            if (TextUtils.isEmpty(camera.snapshotUrl)) {
                                ImageLoader.getInstance().loadResourceWithContext(context, R.mipmap.ic_device_default, snapshot);
                            } else {
                                ImageLoader.getInstance().loadUrlWithContext(context, camera.snapshotUrl, snapshot);
                            }
                        }
                    }
                }
            } else {
                // Covers a null or empty device list: all four slots show the add-device
                // placeholder.
                holder.cameraName1.setText(context.getString(R.string.device_can_add_device));
                holder.cameraName2.setText(context.getString(R.string.device_can_add_device));
                holder.cameraName3.setText(context.getString(R.string.device_can_add_device));
                holder.cameraName4.setText(context.getString(R.string.device_can_add_device));
                holder.cameraImage1.setImageResource(0);
                holder.cameraImage2.setImageResource(0);
                holder.cameraImage3.setImageResource(0);
                holder.cameraImage4.setImageResource(0);
                holder.cameraImage1.setBackgroundColor(context.getResources().getColor(R.color.gray_line));
                holder.cameraImage2.setBackgroundColor(context.getResources().getColor(R.color.gray_line));
                holder.cameraImage3.setBackgroundColor(context.getResources().getColor(R.color.gray_line));
                holder.cameraImage4.setBackgroundColor(context.getResources().getColor(R.color.gray_line));
            }

            //点击分组名称重命名
            holder.groupName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time is passed on. Each notifyItemChanged or
                    // rebind installs a new listener with the current position.
                    showRenameDialog(position, groupInfoData);
                }
            });

            //显示分组的更多编辑
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGroupMenu(position, groupInfoData);
                }
            });

            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Only the bound position is reported, and the click does nothing if no
                        // listener has been set.
                        listener.onGroupClicked(position);
                    }
                }
            });
        }
    }

    /**
     * The menu keys map to ids 0 and 1. Id 0 reuses the rename flow, and id 1 only notifies
     * onGroupDeleted without touching the list.
     */
    private void showGroupMenu(int position, GroupInfoData group) {
        LinkedHashMap<String, Integer> items = new LinkedHashMap<>();
        items.put("edit", 0);
        items.put("delete", 1);

        GroupMoreDialog groupMoreDialog = new GroupMoreDialog(context, items);
        groupMoreDialog.setListener(new Function2<String, Integer, kotlin.Unit>() {
            @Override
            public kotlin.Unit invoke(String text, Integer id) {
                if (id == 0) {
                    showRenameDialog(position, group);
                } else if (id == 1) {
                    if (listener != null) {
                        listener.onGroupDeleted(position);
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
        });
        groupMoreDialog.showWithAnimation(false);
    }

    /**
     * The dialog starts with the current name.
     */
    private void showRenameDialog(int position, GroupInfoData group) {
        GroupNameDialog groupNameDialog = new GroupNameDialog(context, group.name);
        groupNameDialog.setListener(new GroupNameDialog.NameListener() {
            @Override
            public void onConfirm(String name) {
                // The shared GroupInfoData object is changed in place, so the caller's list
                // already holds the new name when onGroupRenamed fires.
                group.name = name;
                // The row is redrawn before the listener is told, so the new title shows even if
                // no listener is set.
                notifyItemChanged(position);
                if (listener != null) {
                    listener.onGroupRenamed(position);
                }
            }
        });
        groupNameDialog.show();
    }


    /**
     * 获取当前数据数量
     */
    @Override
    public int getItemCount() {
        // Returns 0 while no list has been set, so an adapter without groups shows nothing instead
        // of failing.
        return groups == null ? 0 : groups.size();
    }

    public void setGroups(List<GroupInfoData> collectCameras) {
        // The caller's list is stored, not a copy. Later changes through addGroup, removeGroup and
        // updateGroup therefore write into that same list, which must be mutable.
        groups = collectCameras;
        notifyDataSetChanged();
    }

    public void setListener(OnGroupActionListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback receives an adapter position, not a group id.
     */
    public interface OnGroupActionListener {
        void onGroupRenamed(int position);

        void onGroupClicked(int position);

        void onGroupDeleted(int position);
    }

    /**
     * Caches the card's views: the title, the more button, and four image and name pairs that
     * match slots 0 to 3.
     */
    static class GroupViewHolder extends RecyclerView.ViewHolder {

        CardView card;
        TextView groupName;
        ImageView cameraImage1;
        TextView cameraName1;
        ImageView cameraImage2;
        TextView cameraName2;
        ImageView cameraImage3;
        TextView cameraName3;
        ImageView cameraImage4;
        TextView cameraName4;
        LinearLayout groupNameLayout;
        ImageView moreButton;

        public GroupViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.cd_card);
            groupName = itemView.findViewById(R.id.tv_group_name);
            cameraImage1 = itemView.findViewById(R.id.tv_camera_image_1);
            cameraName1 = itemView.findViewById(R.id.tv_camera_name_1);
            cameraImage2 = itemView.findViewById(R.id.tv_camera_image_2);
            cameraName2 = itemView.findViewById(R.id.tv_camera_name_2);
            cameraImage3 = itemView.findViewById(R.id.tv_camera_image_3);
            cameraName3 = itemView.findViewById(R.id.tv_camera_name_3);
            cameraImage4 = itemView.findViewById(R.id.tv_camera_image_4);
            cameraName4 = itemView.findViewById(R.id.tv_camera_name_4);
            groupNameLayout = itemView.findViewById(R.id.ll_group_name);
            moreButton = itemView.findViewById(R.id.iv_item_more);
        }
    }

    //adapter网格组操作
    //增加一个组

    public void addGroup(GroupInfoData groupInfoData) {
        // Appends at the end and announces the insert of that last row.
        groups.add(groups.size(), groupInfoData);
        notifyItemInserted(groups.size() - 1);
    }

    public void removeGroup(GroupInfoData groupInfoData) {
        // The group must be in the list. lastIndexOf uses equals(), and a missing group gives -1,
        // which makes remove throw IndexOutOfBoundsException.
        int index = groups.lastIndexOf(groupInfoData);
        groups.remove(index);
        notifyDataSetChanged();
    }

    //更新一个组
    public void updateGroup(GroupInfoData groupInfoData) {
        // The last entry equal to the argument is removed and the argument is reinserted at the
        // same index, so the row count stays the same and only that row is redrawn.
        int index = groups.lastIndexOf(groupInfoData);
        groups.remove(index);
        groups.add(index, groupInfoData);
        notifyItemChanged(index);
    }

}
