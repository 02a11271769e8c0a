/*
 * Shows the devices held in the application's device cache and keeps that list in step with cloud
 * reloads and bus events. Every redraw goes through showCachedDevices, which copies the cache into
 * the devices list that DevicesAdapter reads. loadDevices fetches from the cloud through
 * DeviceListLoader and then redraws from the cache; the loading flag keeps pulls and events from
 * starting overlapping loads. EventBus subscribers, registered from onCreate to onDestroy, reload
 * the list, redraw one row or drop a removed device.
 */
package net.jalvinex.wansviewplus.main.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import event.AlarmListEvent;
import event.RefreshEvent;
import app.model.DeviceChangedEvent;
import app.model.DeviceRemovedEvent;
import app.model.LabelBox;

import device.adapter.DeviceListAdapter;
import device.adapter.GatewayListAdapter;
import device.adapter.UnknownDeviceAdapter;
import devices.DeviceListLoader;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.function.FunctionDataHelper;
import net.jalvinex.wansviewplus.main.device.widget.BaseDeviceAdapter;
import net.jalvinex.wansviewplus.main.device.widget.type.CameraB2;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The devices tab of the home screen: the account's devices from the device cache, reloaded from
 * the cloud when the tab opens and on pull. Each row is drawn by the BaseDeviceAdapter of the
 * device's kind (camera, battery camera, gateway, unknown). The header opens the quad view and
 * the add-device screens.
 */
public class DeviceFragment extends Fragment {

    /**
     * These values are indices into DevicesAdapter.rowAdapters, so their order must match the
     * order in which its constructor adds the row adapters.
     */
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_BATTERY = 1;
    private static final int TYPE_GATEWAY = 2;
    private static final int TYPE_UNKNOWN = 3;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private DevicesAdapter adapter;
    /**
     * A copy of the cache taken by showCachedDevices. The adapter reads only this list, so a
     * change to the cache shows only after the next copy.
     */
    private final List<Camera> devices = new ArrayList<>();
    /**
     * Set while a cloud load runs and cleared in both callbacks, so a failed load does not block
     * later ones.
     */
    private boolean loading;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check is needed because EventBus throws when an already registered subscriber is
        // registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Activity activity = requireActivity();
        View root = inflater.inflate(R.layout.fragment_device, container, false);
        root.findViewById(R.id.tv_quad).setOnClickListener(v -> openQuadView());
        root.findViewById(R.id.iv_add).setOnClickListener(v -> openAddDevice());

        refreshLayout = root.findViewById(R.id.srl_refresh);
        recyclerView = root.findViewById(R.id.rv_device_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new DevicesAdapter(activity);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this::loadDevices);

        emptyView = root.findViewById(R.id.tv_empty);
        emptyView.setOnClickListener(v -> openAddDevice());
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A pin or unpin re-sorts the list.
        FunctionDataHelper.getInstance().getLiveData("KEY_PINNER", String.class)
                .observe(getViewLifecycleOwner(), deviceId -> showCachedDevices());
        // The cache is shown first so the list appears at once; the cloud load redraws it when it
        // returns.
        showCachedDevices();
        loadDevices();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on every return to the tab, picking up cache changes made while it was hidden.
        showCachedDevices();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Called by the home screen before it hides this tab. */
    public void onHide() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /** Reloads the device list, urls and states from the cloud. */
    public void loadDevices() {
        // A call made while a load runs is dropped, not queued; the running load's callbacks still
        // stop the refresh indicator.
        if (loading) {
            return;
        }
        loading = true;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        new DeviceListLoader().load(new ResultCallback<List<Camera>>() {
            @Override
            public void onSuccess(List<Camera> cameras) {
                loading = false;
                // The home screen checks the devices' unread alerts once their urls are known.
                EventBus.getDefault().post(new AlarmListEvent());
                // The bus event is posted before this check, so it goes out even when the fragment
                // has left its activity; only the view work needs the fragment attached.
                if (!isAdded()) {
                    return;
                }
                refreshLayout.setRefreshing(false);
                showCachedDevices();
            }

            @Override
            public void onFail(int code, String errorMsg) {
                loading = false;
                if (!isAdded()) {
                    return;
                }
                refreshLayout.setRefreshing(false);
                showCachedDevices();
                // A failure still redraws the cached list, so the user keeps the last known
                // devices. The message is shown only when the loader gives one.
                if (errorMsg != null) {
                    Toast.makeText(requireContext(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showCachedDevices() {
        // Null until onCreateView runs. Bus events, registered in onCreate, can arrive before the
        // view exists.
        if (adapter == null) {
            return;
        }
        devices.clear();
        devices.addAll(MainApplication.getInstance().getDeviceCache().getDevices());
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openQuadView() {
        startActivity(new Intent(requireActivity(), DeviceQuadActivity.class));
    }

    private void openAddDevice() {
        startActivity(new Intent(requireActivity(), AddDeviceSelectActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceChanged(DeviceChangedEvent event) {
        if (adapter == null) {
            return;
        }
        if (event.message == null) {
            // No device named (a share was accepted): the list itself changed.
            loadDevices();
            return;
        }
        // Looks for the named device in the shown list and replaces only that row; for example, a
        // change to the third device updates position 2 alone. A device not in the list redraws
        // the whole list from the cache.
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).deviceId.equals(event.message)) {
                // The cache may hold a new entry for the device after a reload.
                Camera camera = MainApplication.getInstance().getDeviceCache().get(event.message);
                if (camera == null) {
                    showCachedDevices();
                } else {
                    devices.set(i, camera);
                    adapter.notifyItemChanged(i);
                }
                return;
            }
        }
        showCachedDevices();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceRemoved(DeviceRemovedEvent event) {
        // Removes the device from the cache first, because showCachedDevices rebuilds the list
        // from the cache.
        MainApplication.getInstance().getDeviceCache().remove(event.key);
        showCachedDevices();
    }

    /** A device was bound (added or a share accepted): the list is reloaded. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceBound(LabelBox event) {
        loadDevices();
    }

    /** An invitation was accepted from the home screen: the list is reloaded. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(RefreshEvent event) {
        loadDevices();
    }

    /** Hands each device to the row adapter of its kind. */
    private class DevicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Ordered to match TYPE_CAMERA, TYPE_BATTERY, TYPE_GATEWAY and TYPE_UNKNOWN.
         * getItemViewType returns these values and onCreateViewHolder uses them as the index.
         */
        private final List<BaseDeviceAdapter<Camera>> rowAdapters = new ArrayList<>();

        DevicesAdapter(Activity activity) {
            rowAdapters.add(new DeviceListAdapter(activity));
            rowAdapters.add(new CameraB2(activity));
            rowAdapters.add(new GatewayListAdapter(activity));
            rowAdapters.add(new UnknownDeviceAdapter(activity));
        }

        @Override
        public int getItemViewType(int position) {
            Camera camera = devices.get(position);
            // The order of checks decides the row. An unsupported model shows as unknown even when
            // it is a gateway or battery camera, and a gateway is never shown as a battery camera.
            if (!DeviceInfoDictionary.isSupport(camera.deviceMode)) {
                return TYPE_UNKNOWN;
            }
            if (camera.deviceType == Camera.TYPE_GATEWAY || camera.deviceType == 8) {
                return TYPE_GATEWAY;
            }
            if (camera.isBatteryCamera()) {
                return TYPE_BATTERY;
            }
            return TYPE_CAMERA;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return rowAdapters.get(viewType).createViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Recomputes the view type so the device is bound by the same row adapter that created
            // its holder.
            rowAdapters.get(getItemViewType(position)).bindViewHolder(devices.get(position), position, holder);
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }
    }
}
