/*
 * Shows the device types a user can add, taken from fixed lists of AddDeviceViewModel codes chosen
 * by whichever AppConfig check is true. The same checks choose the layout: a three-column grid
 * with two tabs, a two-column grid, or a single column. Picking a type either asks for the camera
 * permission and opens a scanner, or hands the type to AddDeviceNavigator. The toolbar's right
 * icon goes through the same permission path to the QR scan screen, and the floating button opens
 * the guide video.
 */
package net.jalvinex.wansviewplus.main.device;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;

import app.common.ToastUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.AddDeviceViewModel;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.PermissionBaseActivity;
import net.jalvinex.wansviewplus.main.device.adapter.AddDeviceAdapter;
import net.jalvinex.wansviewplus.main.device.addDevice.AddDeviceQrScanActivity;
import net.jalvinex.wansviewplus.main.device.guideVideo.GuideVideoActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.AddDeviceNavigator;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;
import net.jalvinex.wansviewplus.support.customview.MyFloatActionButton;
import net.jalvinex.wansviewplus.support.tools.zxing.activity.CaptureActivity;

public class AddDeviceSelectActivity extends BaseTittleActivity {

    private AddDeviceAdapter deviceAdapter;
    private TabLayout tabLayout;
    private RecyclerView recyclerView;

    private MyFloatActionButton guideButton;

    @Override
    protected void initListener() {
        // Uses deviceAdapter and tabLayout, which initView assigns, so initView must have run
        // first.
        deviceAdapter.setListener(this::onBindTypeSelected);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 loads the first list and any other position the second. Tabs are
                // added only under the first AppConfig check.
                loadDeviceTypes(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.add_select_device_type_nav));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        getToolbar().setRightImg(R.mipmap.icon_scan_dark);
        recyclerView = findViewById(R.id.rv_devices);
        guideButton = findViewById(R.id.fab_guide);
        tabLayout = findViewById(R.id.tab_layout);
        guideButton.setOnClickListener(this::openGuideVideo);

        deviceAdapter = new AddDeviceAdapter();
        recyclerView.setAdapter(deviceAdapter);

        // Only this branch makes the tabs visible and adds them; the other branches leave
        // tabLayout as the layout declares it.
        if (AppConfig.isWansview()) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            tabLayout.setVisibility(View.VISIBLE);
            TabLayout.Tab first = tabLayout.newTab();
            first.setText("Brightlane");
            TabLayout.Tab second = tabLayout.newTab();
            second.setText("STONEBAY");
            tabLayout.addTab(first, 0);
            tabLayout.addTab(second, 1);
        } else if(AppConfig.isSeptekon()){
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }

        if (AppConfig.isWansview()) {
            // Loads tab 0's list directly rather than waiting for a tab-selection callback, so the
            // grid is filled on first display.
            loadDeviceTypes(0);
        } else if (AppConfig.isJalvinex() || AppConfig.isJalvinexCn()) {
            deviceAdapter.setDevices(new ArrayList<>(Arrays.asList(
                    new AddDeviceViewModel(1),
                    new AddDeviceViewModel(3),
                    new AddDeviceViewModel(4),
                    new AddDeviceViewModel(42),
                    new AddDeviceViewModel(5),
                    new AddDeviceViewModel(71),
                    new AddDeviceViewModel(55),
                    new AddDeviceViewModel(45))));
        } else if (AppConfig.isHomeguardLive()) {
            deviceAdapter.setDevices(new ArrayList<>(Arrays.asList(
                    new AddDeviceViewModel(2),
                    new AddDeviceViewModel(3),
                    new AddDeviceViewModel(61),
                    new AddDeviceViewModel(4),
                    new AddDeviceViewModel(42)
            )));
        } else if (AppConfig.isFaleemi()) {
            deviceAdapter.setDevices(new ArrayList<>(Arrays.asList(
                    new AddDeviceViewModel(2),
                    new AddDeviceViewModel(4)
            )));
        } else if (AppConfig.isHugolog()) {
            deviceAdapter.setDevices(new ArrayList<>(Arrays.asList(
                    new AddDeviceViewModel(1),
                    new AddDeviceViewModel(2),
                    new AddDeviceViewModel(3),
                    new AddDeviceViewModel(4),
                    new AddDeviceViewModel(5)
            )));
        }else if(AppConfig.isSeptekon()){
            // Reached only when every check above is false. Each entry also carries a short label,
            // a true flag and a video URL string.
            deviceAdapter.setDevices(new ArrayList<>(Arrays.asList(
                    new AddDeviceViewModel(42, "T8", true, "https://www.youtube.com/watch?v=xViN96-mN7M"),
                    new AddDeviceViewModel(4, "G4", true, "https://www.youtube.com/watch?v=wg8oQKWZ41I&t=38s"),
                    new AddDeviceViewModel(3, "E3", true, "https://www.youtube.com/watch?v=Wc9Vxt4zuTM"),
                    new AddDeviceViewModel(2, "T4", true, "https://www.youtube.com/watch?v=yRLjoSlvJlg")
            )));
        }
    }

    private void loadDeviceTypes(int position) {
        // Ten types for position 0; any other position, not only 1, gets the three-entry list.
        if (position == 0) {
            deviceAdapter.setDevices(new ArrayList<>(Arrays.asList(
                    new AddDeviceViewModel(17),
                    new AddDeviceViewModel(10),
                    new AddDeviceViewModel(9),
                    new AddDeviceViewModel(13),
                    new AddDeviceViewModel(18),
                    new AddDeviceViewModel(12),
                    new AddDeviceViewModel(11),
                    new AddDeviceViewModel(7),
                    new AddDeviceViewModel(6),
                    new AddDeviceViewModel(8)
            )));
        } else {
            deviceAdapter.setDevices(new ArrayList<>(Arrays.asList(
                    new AddDeviceViewModel(25),
                    new AddDeviceViewModel(24),
                    new AddDeviceViewModel(26)
            )));
        }
    }

    private void openGuideVideo(View view) {
        startActivity(new Intent(this, GuideVideoActivity.class));
    }

    @Override
    public void onClickView(View view) {
        // Passing 0 makes checkCameraAndScan open AddDeviceQrScanActivity rather than
        // CaptureActivity once the camera is granted.
        if (view.getId() == R.id.rl_right) {
            checkCameraAndScan(0);
        }
    }

    private void onBindTypeSelected(AddDeviceViewModel device) {
        int type = device.getBindType();
        // bind type 14 is added by scanning a QR code
        if (type == 14) {
            checkCameraAndScan(type);
        } else {
            // Every other type starts through AddDeviceNavigator with an empty string and true.
            new AddDeviceNavigator(this).startAddForType(device.getBindType(), "", true);
        }
    }

    /**
     * Both scanner screens need the camera, so the permission is requested first. Type 14 goes to
     * CaptureActivity with that type and true; any other value goes to AddDeviceQrScanActivity.
     */
    private void checkCameraAndScan(int type) {
        checkPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionBaseActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                if (type == 14) {
                    CaptureActivity.start(AddDeviceSelectActivity.this, type, true);
                } else {
                    AddDeviceQrScanActivity.start(AddDeviceSelectActivity.this);
                }
            }

            @Override
            public void onDenied(boolean isNeverAsk) {
                ToastUtils.show(R.string.permission_denied);
                // After the toast, only a permanent denial opens the app's settings screen,
                // because the system permission dialog can no longer be shown then.
                if (isNeverAsk) {
                    toAppDetailSetting();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_select;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }
}
