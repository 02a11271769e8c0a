/*
 * Searches the LAN for wired cameras. A background thread sends one search datagram, then gathers
 * replies for three seconds. Each new device id is added with the address that answered. A
 * snapshot of the list is posted to the adapter after each addition. The adapter receives isBind
 * and handles the user's choice. onDestroy interrupts the thread so a search in progress stops.
 */
package net.jalvinex.wansviewplus.main.device.addDevice.cable;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import wifi.GatewayAddressHelper;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter.DiscoveryDeviceListAdapter;
import net.jalvinex.wansviewplus.support.core.bean.DeviceSearchBean;

/**
 * Finds the devices on the phone's network (a camera on a cable): a search datagram is broadcast
 * on the LAN (port 8600, the address setting in place of the broadcast address), every device
 * answers with its id, model and product name, and the list shows them; choosing one goes on to
 * binding it.
 */
public class AddDeviceDiscoveryActivity extends BaseTittleActivity {
    /**
     * Port the search datagram is sent to. The bind request later goes to 8601.
     */
    static final int SEARCH_PORT = 8600;
    /**
     * Total listening window measured from the send. A blocked receive can push the end up to 500
     * ms past it.
     */
    private static final int SEARCH_TIME_MS = 3000;

    private boolean isBind;
    private DiscoveryDeviceListAdapter adapter;
    /**
     * Kept so that onDestroy can interrupt the search.
     */
    private Thread searchThread;

    public static void start(Context context, boolean isBind) {
        Intent intent = new Intent(context, AddDeviceDiscoveryActivity.class);
        intent.putExtra("isBind", isBind);
        context.startActivity(intent);
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected View setContentView(LayoutInflater inflater) {
        // isBind is read here rather than in initData because the adapter built here needs it.
        isBind = getIntent() != null && getIntent().getBooleanExtra("isBind", false);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DiscoveryDeviceListAdapter(this, isBind);
        list.setAdapter(adapter);
        return list;
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.add_cable_confirm_nav));
        getToolbar().setLeftImg(R.mipmap.ic_back);
    }

    @Override
    protected void initData() {
        search();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (searchThread != null) {
            // Interrupting does not unblock receive. The loop sees the flag once the 500 ms
            // receive timeout returns.
            searchThread.interrupt();
        }
    }

    private void search() {
        searchThread = new Thread(() -> {
            List<DeviceSearchBean> found = new ArrayList<>();
            Gson gson = new Gson();
            try (DatagramSocket socket = new DatagramSocket()) {
                socket.setBroadcast(true);
                // The short timeout makes receive return regularly, so the loop can check both the
                // deadline and the interrupt flag.
                socket.setSoTimeout(500);
                byte[] request = "{\"request\":\"search\"}".getBytes(StandardCharsets.UTF_8);
                InetAddress address = InetAddress.getByName(GatewayAddressHelper.deviceAddress("255.255.255.255"));
                socket.send(new DatagramPacket(request, request.length, address, SEARCH_PORT));
                long end = System.currentTimeMillis() + SEARCH_TIME_MS;
                // One reply buffer is reused. A reply longer than 2048 bytes is cut to that
                // length.
                byte[] buffer = new byte[2048];
                while (System.currentTimeMillis() < end && !Thread.currentThread().isInterrupted()) {
                    // A new packet is built each time because receive shrinks the packet length to
                    // the last reply's size.
                    DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                    try {
                        socket.receive(answer);
                    } catch (SocketTimeoutException e) {
                        continue;
                    }
                    DeviceSearchBean device = gson.fromJson(
                            new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8), DeviceSearchBean.class);
                    // Replies without an id are dropped, as are repeats of an id already found.
                    // The first answer's address is kept.
                    if (device != null && device.deviceID != null && !contains(found, device.deviceID)) {
                        // The ip comes from the sender of the datagram, not from its content. The
                        // waiting page connects to this address.
                        device.ip = answer.getAddress().getHostAddress();
                        found.add(device);
                        // The UI thread gets a copy, so the search thread can keep adding to found
                        // while the adapter holds the snapshot.
                        List<DeviceSearchBean> shown = new ArrayList<>(found);
                        runOnUiThread(() -> adapter.setDevices(shown));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, "lan-search");
        searchThread.start();
    }

    /**
     * Linear scan comparing ids with equals. A stored device whose id is null never matches.
     */
    private static boolean contains(List<DeviceSearchBean> devices, String deviceId) {
        for (DeviceSearchBean d : devices) {
            if (deviceId.equals(d.deviceID)) {
                return true;
            }
        }
        return false;
    }
}
