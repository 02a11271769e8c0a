/*
 * Shows the camera's saved view angles as a two-column grid and lets the user move the camera to
 * one, rename or delete it, or add a new one from a video snapshot. The base constructor inflates
 * the frame and calls bindViews; bindData runs later through the base initView(), once the camera
 * is set, and fills the list. The angles list is handed to ViewAnglesAdapter, and each change to
 * it is followed by an adapter notify call and usually by updateCount, which keeps the counter,
 * the empty layout and the edit icon in step. Every server action goes through DeviceApi callbacks
 * that close a loading dialog and show a toast.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.common.BitmapUtil;
import app.common.ToastUtils;
import app.dialog.DialogManager;
import app.dialog.InputDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter.ViewAnglesAdapter;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.ViewAnglesBean;
import net.jalvinex.wansviewplus.support.tools.itemDecoration.VideoItemDecoration;

public class AngleControlView extends AbstractControlView implements View.OnClickListener {
    private RecyclerView angleList;
    private LinearLayout editLayout;
    private ImageView editButton;
    private LinearLayout selectLayout;
    private LinearLayout emptyLayout;
    private TextView countText;

    private DeviceApi deviceApi;
    /**
     * Holds only the camera config entries whose url is not empty, in config order; entries with
     * an empty url are free slots.
     */
    private ArrayList<ViewAnglesBean.ViewAngle> angles=new ArrayList<>();
    private ViewAnglesAdapter adapter;
    private InputDialog inputDialog;

    public AngleControlView(Context context) {
        super(context);
    }

    @Override
    protected String getTittle() {
        // Runs inside the base constructor, where contentView is already inflated, so it can reach
        // a Context.
        return contentView.getContext().getString(R.string.play_tab_View);
    }

    @Override
    public void bindData() {
        deviceApi=new DeviceApi(getContext());
        // A null config leaves the list empty, which updateCount then shows as the empty layout.
        if (camera.getViewAnglesConfig() != null) {
        for (ViewAnglesBean.ViewAngle angle : camera.getViewAnglesConfig().viewAngles) {
            if(!TextUtils.isEmpty(angle.url)){
                angles.add(angle);
            }
        }
        }
        adapter = new ViewAnglesAdapter(getContext(), camera.deviceId,angles);
        angleList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        angleList.addItemDecoration(new VideoItemDecoration(getContext(),false));
        angleList.setAdapter(adapter);
        angleList.setNestedScrollingEnabled(false);
        ((SimpleItemAnimator) angleList.getItemAnimator()).setSupportsChangeAnimations(false);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(200);
        // The delay is a fraction of the 200 ms fade, so each grid child starts 100 ms after the
        // one before.
        LayoutAnimationController controller = new LayoutAnimationController(alphaAnimation, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        angleList.setLayoutAnimation(controller);
        adapter.setOnAngleActionListener(new ViewAnglesAdapter.OnAngleActionListener() {
            @Override
            public void onAngleSelected(int pos) {
                // In edit mode a tap is ignored here; pos is sent to the device as the angle
                // number, the same value onAngleDelete compares to viewAngle.
                if(!adapter.isEditMode()){
                    deviceApi.gotoViewAngle(camera.deviceId, pos, new ResultCallback<Object>() {
                        @Override
                        public void onSuccess(Object obj) {
                            ToastUtils.show(getRootView(),R.string.common_success);
                        }

                        @Override
                        public void onFail(int errCode, String strMsg) {
                            ToastUtils.show(getRootView(),strMsg);
                        }
                    });
                }
            }

            @Override
            public void onAngleDelete(int pos) {
                // The delete call takes a list of angle numbers, so the one tapped angle is
                // wrapped in a list.
                List<Integer> indexList=new ArrayList<>();
                indexList.add(pos);
                DialogManager.getInstance().show("LOADING",getContext());
                deviceApi.deleteViewAngles(camera.deviceId, indexList, new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object obj) {
                        DialogManager.getInstance().dismiss("LOADING",0);
                        ToastUtils.show(contentView,R.string.common_success);
                        // The local list changes only after the server confirms; it is searched
                        // from the end for the entry whose viewAngle equals pos, and only the
                        // first match is removed.
                        for (int i=angles.size()-1;i>=0;i--){
                            if(angles.get(i).viewAngle ==pos){
                                angles.remove(i);
                                adapter.notifyAngleRemoved(i);
                                updateCount();
                                // Removing the last angle also leaves edit mode, restoring the
                                // edit row and hiding the select row.
                                if(angles.isEmpty()){
                                    editLayout.setVisibility(VISIBLE);
                                    selectLayout.setVisibility(GONE);
                                    adapter.setEditMode(false);
                                }
                                break;
                            }
                        }
                    }

                    @Override
                    public void onFail(int errCode, String strMsg) {
                        DialogManager.getInstance().dismiss("LOADING",0);
                        ToastUtils.show(contentView,strMsg);
                    }
                });
            }

            @Override
            public void onAngleEdit(ViewAnglesBean.ViewAngle angle) {
                showNameDialog(angle);
            }
        });
        updateCount();
    }

    /**
     * Called from the base constructor before this class's field initializers run, so it may only
     * look up views and must not touch angles, adapter or deviceApi.
     */
    @Override
    protected void bindViews(View contentView) {
        editLayout  = (LinearLayout) contentView.findViewById(R.id.edit_angle_layout);
        contentView.findViewById(R.id.add_angle).setOnClickListener(this);
        editButton  = (ImageView) contentView.findViewById(R.id.edit_angle);
        selectLayout  = (LinearLayout) contentView.findViewById(R.id.select_layout);
        angleList  = (RecyclerView) contentView.findViewById(R.id.rv_angle);
        emptyLayout  = (LinearLayout) contentView.findViewById(R.id.empty_layout);
        countText  = (TextView) contentView.findViewById(R.id.tv_angles_count);
        editButton.setOnClickListener(this);
        selectLayout.setOnClickListener(this);
    }

    private void showNameDialog(ViewAnglesBean.ViewAngle angle) {
        // One dialog is kept and reused for every rename.
        if(inputDialog==null){
            inputDialog=new InputDialog(getContext());
        }
        // The callback is replaced on every call, so a save always applies to the angle tapped
        // last.
        inputDialog.setCallback(inputName -> saveAngleName(angle, inputName));
        // When the dialog is already open the callback still switches to the new angle, but the
        // field text is left as it was.
        if (!inputDialog.isShowing()) {
            inputDialog.showWithText(angle.name);
        }
    }
    private void saveAngleName(ViewAnglesBean.ViewAngle angle, String name) {
        DialogManager.getInstance().show("LOADING",getContext());
        // This local DeviceApi shadows the field of the same name.
        DeviceApi deviceApi = new DeviceApi(getContext());
        deviceApi.updateViewAngle(camera.deviceId, angle, name, new ResultCallback<ViewAnglesBean.ViewAngle>() {
            @Override
            public void onSuccess(ViewAnglesBean.ViewAngle obj) {
                DialogManager.getInstance().dismiss("LOADING",0);
                // The angle returned by the server goes to the adapter through addAngle.
                adapter.addAngle(obj);
            }

            @Override
            public void onFail(int errCode, String strMsg) {
                DialogManager.getInstance().dismiss("LOADING",0);
                ToastUtils.show(R.string.common_error);
            }
        });
    }

    private void updateCount() {
        // With no angles the grid is hidden, the empty layout shown, the counter set to 0 and the
        // light edit icon used.
        if(angles.isEmpty()){
            countText.setText(String.format(getContext().getResources().getString(R.string.play_position_count), "0"));
            angleList.setVisibility(View.GONE);
            emptyLayout.setVisibility(VISIBLE);
            editButton.setImageResource(R.mipmap.ic_operate_light);
        }else {
            // The shown count is capped at 4: six angles show 4, three show 3.
            countText.setText(String.format(getContext().getResources().getString(R.string.play_position_count), angles.size()>4?Integer.valueOf(4):angles.size() + ""));
            angleList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(GONE);
            editButton.setImageResource(R.mipmap.ic_operate);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edit_angle) {
            // Edit mode is entered only when there is at least one angle; otherwise a hint toast
            // is shown.
            if(!angles.isEmpty()){
                editLayout.setVisibility(GONE);
                selectLayout.setVisibility(VISIBLE);
                adapter.setEditMode(true);
            }else {
                ToastUtils.show(contentView,R.string.play_position_empty_tips);
            }
        } else if (id == R.id.select_layout) {
            // The select row acts as the control that leaves edit mode.
            editLayout.setVisibility(VISIBLE);
            selectLayout.setVisibility(GONE);
            adapter.setEditMode(false);
        } else if (id == R.id.add_angle) {
            onAddAngle();
        }
    }

    private void onAddAngle() {
        // -1 means no free slot was found. A null or empty config gives slot 1; otherwise the
        // first entry with an empty url gives its number, so slots 1 to 4 all set stays -1.
        int currentNum = -1;
        if (camera.getViewAnglesConfig() == null || camera.getViewAnglesConfig().viewAngles.size() == 0) {
            currentNum = 1;
        } else {
            for (int i = 0; i < camera.getViewAnglesConfig().viewAngles.size(); i++) {
                //选出空的响应
                if (TextUtils.isEmpty(camera.getViewAnglesConfig().viewAngles.get(i).url)) {
                    currentNum = camera.getViewAnglesConfig().viewAngles.get(i).viewAngle;
                    break;
                }
            }
        }
        // Slot numbers above 4 count as full, the same limit as the counter.
        if (currentNum == -1 || currentNum > 4) {
            ToastUtils.show(getRootView(),R.string.play_position_full);
        } else {
            takeSnapshotAndUpload();
        }
    }

    /**
     * 抓拍并上传，执行增加响应位置的动作
     */
    private void takeSnapshotAndUpload() {
        //先把虚拟路径对应的临时文件夹中的文件全部清理掉
        File devicePathDir = new File(MainApplication.assetsHelper.getDevicePath(camera.deviceId));
        // The device directory is created if missing and then emptied, so that after the snapshot
        // the check for exactly one file holds.
        if (!devicePathDir.exists()) {
            devicePathDir.mkdirs();
        }
        if (devicePathDir.length() > 0) {
            File[] files = devicePathDir.listFiles();
            //删除其中所有的文件
            for (File file : files) {
                file.delete();
            }
        }

        // The snapshot is taken at 1920 by 1080 into the device directory; the upload then reads
        // the fixed name ViewAngle.jpg from that directory.
        if (media.takeSnapShot(MainApplication.assetsHelper.getDevicePath(camera.deviceId), 1920, 1080)) {
            File[] files = devicePathDir.listFiles();
            //成功拍摄快照
            if (files.length == 1) {
                try {

                    //清理Bitmap
                    BitmapUtil.clearSnapshot(camera.deviceId);

                    // The wait dialog is keyed by this tag, and both callbacks dismiss the same
                    // tag.
                    DialogManager.getInstance().show("SNAP_VIEW_UPLOAD_WAIT", getContext());
                    deviceApi.uploadImage(camera.deviceId, MainApplication.assetsHelper.getDevicePath(camera.deviceId) + "ViewAngle.jpg", "cam-viewangle", new ResultCallback<Object>() {
                        @Override
                        public void onSuccess(Object obj) {
                            DialogManager.getInstance().dismiss("SNAP_VIEW_UPLOAD_WAIT",0);
                            ToastUtils.show(getRootView(),R.string.play_position_save_success);
                            // The camera is reloaded from the device cache to pick up the new
                            // angle; when no entry is found the current camera is kept.
                            if (MainApplication.getInstance().getDeviceCache().get(camera.deviceId) != null) {
                                camera = MainApplication.getInstance().getDeviceCache().get(camera.deviceId);
                            }
                            // The list is rebuilt in full from the camera config: cleared with one
                            // notify, then each entry with a url is re-added with its own notify.
                            if (camera != null && camera.getViewAnglesConfig() != null) {
                                angles.clear();
                                adapter.notifyDataSetChanged();
                                for (ViewAnglesBean.ViewAngle angle : camera.getViewAnglesConfig().viewAngles) {
                                    if (!TextUtils.isEmpty(angle.url)) {
                                        angles.add(angle);
                                        adapter.notifyAngleAdded();
                                    }
                                }
                                updateCount();
                            }
                        }

                        @Override
                        public void onFail(int errCode, String strMsg) {
                            DialogManager.getInstance().dismiss("SNAP_VIEW_UPLOAD_WAIT",0);
                            // Every upload failure is shown as a timeout, whatever the error code.
                            ToastUtils.show(getRootView(),R.string.http_time_out);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_angle;
    }

    @Override
    public void refresh() {
        super.refresh();
        // Rebuilds the list from the camera config the same way as after an upload, then updates
        // the counter.
        angles.clear();
        adapter.notifyDataSetChanged();
        for (ViewAnglesBean.ViewAngle angle : camera.getViewAnglesConfig().viewAngles) {
            if(!TextUtils.isEmpty(angle.url)){
                angles.add(angle);
                adapter.notifyAngleAdded();
            }
        }
        updateCount();
    }

}
