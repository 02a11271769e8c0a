/*
 * Lists the cached devices of type 8 as gateways to choose from and offers QR scanning to add one.
 * The list is rebuilt from the application's device cache on each resume, and the adapter's add
 * action asks for the camera permission before opening the scanner.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.application.PermissionBaseActivity;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.adapter.GDeviceListAdapter;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceCache;
import net.jalvinex.wansviewplus.support.tools.zxing.activity.CaptureActivity;

public class AddGSelectActivity extends BaseTittleActivity {

    @BindView(R.id.rv_select_g_recycler)
    RecyclerView mSelectRecycler;
    private GDeviceListAdapter adapter;
    private int type;

    /**
     * The type extra is read in initView; without it the value defaults to 16.
     */
    public static void start(Context context, int type){
        Intent intent = new Intent(context, AddGSelectActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        super.initView();
        getToolbar().setLeftImg(R.mipmap.ic_back);
        getToolbar().setTittle(R.string.add_select_gateway);

        // The type is handed to the adapter as is; this class only uses it there.
        type = getIntent().getIntExtra("type", 16);

        mSelectRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GDeviceListAdapter(this, type);
        mSelectRecycler.setAdapter(adapter);

        adapter.setAddClickListener(() -> scanQrCode());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_g_select;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    /**
     * Reloading on each resume lets a device added on a later screen show up when the user comes
     * back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadGatewayDevices();
    }

    /**
     * Requires initView to have created the adapter. An empty cache gives the adapter an empty
     * list.
     */
    private void loadGatewayDevices() {
        DeviceCache deviceCache = MainApplication.getInstance().getDeviceCache();
        List<Camera> cameras = deviceCache.getAllDevices();

        List<Camera> gDeviceList = new ArrayList<>();

        for(Camera camera : cameras){
            // Only cameras whose deviceType is 8 are listed; every other type is skipped.
            if(camera.deviceType == 8){
                gDeviceList.add(camera);
            }
        }

        adapter.setCameras(gDeviceList);
    }

    private void scanQrCode() {
        // The scanner opens only after the camera permission is granted.
        checkPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionBaseActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                CaptureActivity.start(AddGSelectActivity.this);
            }

            @Override
            public void onDenied(boolean neverAsk) {
                Toast.makeText(AddGSelectActivity.this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
                // After "don't ask again" the system no longer shows the prompt, so the app
                // settings page is the only way left to grant it.
                if (neverAsk) {
                    toAppDetailSetting();
                }
            }
        });
    }

}
