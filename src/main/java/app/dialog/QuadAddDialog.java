/*
 * Shows a panel on the right, half the screen wide, listing cameras that can be added to a
 * four-slot view. The chosen device id goes to a DeviceSelectListener. onCreate sizes the window,
 * wires the RecyclerView adapter and the close button, then calls loadDevices. loadDevices must
 * run after onCreate because it writes to the list and empty view created there. It combines the
 * cached own devices with eligible shared cameras and drops those already placed in the user's
 * selected group. It also drops type-8 cameras that its scans reach, then toggles between the list
 * and the empty view. Selecting a device does not dismiss the panel.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import account.AccountManager;

import prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.adapter.DeviceQuadAddAdapter;
import net.jalvinex.wansviewplus.main.device.group.GroupInfoData;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;

public class QuadAddDialog extends Dialog {
    private DeviceSelectListener listener;
    private ImageView closeButton;
    private DeviceQuadAddAdapter adapter;
    private RecyclerView deviceList;
    private Context context;
    private LinearLayout emptyView;

    /**
     * Both constructors store the context, which onCreate and loadDevices rely on.
     */
    public QuadAddDialog(@NonNull Context context) {
        this(context, R.style.FullscreenDialog);
        this.context = context;
    }

    public QuadAddDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public void loadDevices() {
        // Copied so that the removals below act on this method's own list.
        List<Camera> devices = new ArrayList<>(MainApplication.getInstance().getDeviceCache().getDevices());
        List<Camera> sharedDevices = MainApplication.getInstance().getDeviceCache().getAllDevices();
        for (Camera camera : sharedDevices) {
            // Shared cameras are added only when valid and of a supported model. The own-device
            // list is taken as it is.
            if (camera.isShare() && camera.isVaild() && DeviceInfoDictionary.isSupport(camera.deviceMode)) {
                devices.add(camera);
            }
        }
        //加载分组
        int groupSelectedPosition = PreferenceStore.getInstance(context, "ACCOUNT").get(String.format("DEVICE_QUALITY_SELECT_POSITION_%1$s", AccountManager.getInstance().getLoginUserName()), 0);

        // The group index comes from the ACCOUNT store, under a key built from the logged-in user
        // name, and defaults to 0. An index past the end of the group list leaves item null, so no
        // slot has a device id.
        GroupInfoData item = null;
        List<GroupInfoData.ItemInfo> infoList = null;
        List<GroupInfoData> groupInfoList = MainApplication.getInstance().getGroupInfos();
        if (groupInfoList != null && groupInfoList.size() > 0 && groupSelectedPosition < groupInfoList.size()) {
            item = groupInfoList.get(groupSelectedPosition);
        }

        if (item != null && item.dids != null) {
            infoList = item.dids;
        }
        // Each of the four slots looks up its device id in the group. An unassigned slot keeps an
        // empty id, which matches no camera with a non-empty id, so its pass scans the whole list.
        for (int i = 0; i < 4; i++) {
            String deviceId = "";
            if (infoList != null) {
                for (GroupInfoData.ItemInfo bean : infoList) {
                    if (i == bean.slot) {
                        deviceId = bean.did;
                        break;
                    }
                }
            }
            // Iterates over a snapshot so removing from devices is allowed. Each pass removes the
            // slot match and every type-8 camera reached before it.
            for (Camera cameraswifi : (new ArrayList<>(devices))) {
                if (TextUtils.equals(deviceId, cameraswifi.deviceId)) {
                    devices.remove(cameraswifi);
                    break;
                }

                // Example: slots 0 and 2 hold A and B, and the list is [X (type 8), A, C, B]. Pass
                // 0 removes X, then A. Pass 1 has no match and removes nothing, since C and B are
                // not type 8. Pass 2 removes B, leaving [C].
                if (cameraswifi.deviceType == 8) {
                    devices.remove(cameraswifi);
                    continue;
                }
            }
        }
        // An empty result shows the placeholder and does not update the adapter, so it keeps its
        // previous cameras.
        if (devices.size() == 0) {
            deviceList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            deviceList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.setCameras(devices);
        }
    }

    public void setListener(DeviceSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quad_add);
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.RightInOutAnim);
        WindowManager windowManager = ((Activity) context).getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Half the display width and its full height, anchored to the end edge. For example, a
        // 2400x1080 display gives a 1200x1080 panel.
        layoutParams.width = width / 2;
        layoutParams.height = height;
        layoutParams.gravity = Gravity.END;
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);

        this.closeButton = findViewById(R.id.iv_close);
        this.deviceList = findViewById(R.id.rv_devices);
        this.emptyView = findViewById(R.id.ll_device_none);

        adapter = new DeviceQuadAddAdapter(context);
        deviceList.setAdapter(adapter);
        deviceList.setLayoutManager(new LinearLayoutManager(context));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Forwards the tapped device id without dismissing. Taps do nothing while no listener is
        // set.
        this.adapter.setListener(new DeviceQuadAddAdapter.DeviceQuadClickListener() {

            @Override
            public void onDeviceClick(String deviceId) {
                if (listener != null) {
                    listener.onDeviceSelected(deviceId);
                }
            }
        });
        // Runs last because it needs the views and adapter assigned above.
        loadDevices();
    }

    public interface DeviceSelectListener {
        void onDeviceSelected(String deviceId);
    }
}
