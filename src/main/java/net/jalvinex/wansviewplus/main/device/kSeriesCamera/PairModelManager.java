/*
 * Maps a camera model or uid to a pairing type and then exposes the image resources for each
 * pairing screen of that type. resolveModelType is a pure lookup. A caller gets the shared
 * instance, calls selectModel with the type, then reads the public image fields directly. Because
 * branches assign different subsets of fields, what a field holds depends on every type selected
 * before.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera;

import android.content.Context;
import android.text.TextUtils;

import net.jalvinex.homeguardone.R;

public class PairModelManager {
    /**
     * Created on the first getInstance call. Later calls ignore their context argument.
     */
    private static PairModelManager instance;
    /**
     * Makes the first selectModel call always run, even when its type equals the default modelType
     * of 0.
     */
    private boolean initialized = false;
    private int modelType;
    private Context appContext;

    /**
     * Each row holds a type code, a pairing image, a title string, null, a tips string and null.
     * The type codes match the values that resolveModelType returns.
     */
    private static final Object[][] modelTable = {
            {2, R.mipmap.ic_pair_model_7, R.string.add_device_ptz, null, R.string.add_device_wifi_tips, null},
            {3, R.mipmap.ic_pair_model_2, R.string.add_device_ip, null, R.string.add_device_wifi_tips, null},
            {61, R.mipmap.ic_pair_model_q5, R.string.add_device_ip, null, R.string.add_device_wifi_tips, null},
            {4, R.mipmap.ic_pair_model_3, R.string.add_device_outdoor, null, R.string.add_device_tips, null},
            {42, R.mipmap.ic_pair_model_4, R.string.add_device_outdoor_ptz, null, R.string.add_device_tips, null}
    };

    /**
     * All image fields are null until the first selectModel with a handled type, and are replaced
     * only by later handled types.
     */
    public ImageIdSlot powerOnView;
    public ImageIdWrapper wifiWayView;
    public PairWayView wayView;
    public ImageIdHolder2 scanView;
    public ImageIdBox2 waitingView;
    public ImageIdHolder failureView;
    public ImageIdRef successView;
    public ImageIdCarrier2 powerOnHintView;
    public ImageIdBundle softWayView;
    public ImageIdValue cableView;
    public ImageIdTag waitingHintView;
    public ImageIdBox failureHintView;
    public ImageIdContainer successHintView;
    public ImageIdCarrier notFlashingView;

    private PairModelManager(Context context) {
        // Only the application context is kept, not the context that was passed in.
        this.appContext = context.getApplicationContext();
    }

    public static Object[][] getModelTable() {
        return modelTable;
    }

    /**
     * The uid is checked before the model. "637" is tested before "63", so uid "6371" gives 2 and
     * uid "6301" gives 61. Without a uid, the model is lowercased: "K3" gives 3, "W5" gives 4,
     * "W9" gives 42 and "Q3" gives 2. An empty or unmatched model falls back to 2.
     */
    public static int resolveModelType(String model, String uid) {
        if (!TextUtils.isEmpty(uid)) {
            if (uid.startsWith("637")) return 2;
            if (uid.startsWith("63")) return 61;
            if (uid.startsWith("70")) return 3;
            if (uid.startsWith("75")) return 4;
            if (uid.startsWith("79")) return 42;
        }
        if (TextUtils.isEmpty(model)) return 2;
        model = model.toLowerCase();
        if (model.startsWith("k")) return 3;
        // "q5" is tested before "w", and "w5" before "w", so the more specific prefix wins. Any
        // other "w" model becomes 42.
        if (model.startsWith("q5")) return 42;
        if (model.startsWith("w5")) return 4;
        if (model.startsWith("y5") || model.startsWith("q3")) return 2;
        if (model.startsWith("y3")) return 61;
        if (model.startsWith("w")) return 42;
        return 2;
    }

    public static PairModelManager getInstance(Context context) {
        if (instance == null) {
            instance = new PairModelManager(context);
        }
        return instance;
    }

    public void selectModel(int type) {
        // Variant types show their base model's images: 41 is 4, and 43 or 44 are 42.
        if (type == 41) type = 4; else if (type == 43 || type == 44) type = 42;
        // Reselecting the current type does nothing. After the mapping, selectModel(43) following
        // selectModel(42) leaves every field as it is.
        if (initialized && this.modelType == type) return;

        this.modelType = type;
        this.initialized = true;

        // Fields a branch does not assign keep the values from the previously selected type. Types
        // 3 and 61 leave the cable and hint fields from before, and an unknown type changes
        // nothing while still being recorded.
        if (type == 2) {
            // The middle PairWayView argument is 0 for types 2, 3 and 61, where types 4 and 42
            // pass a cable image.
            wayView = new PairWayView(R.mipmap.ic_pair_way_wifi_q, 0, R.mipmap.ic_pair_way_soft_q);
            powerOnView = new ImageIdSlot(R.mipmap.ic_pair_power_on_q);
            wifiWayView = new ImageIdWrapper(R.mipmap.ic_pair_way_wifi_q);
            scanView = new ImageIdHolder2(R.mipmap.ic_pair_scan_q);
            waitingView = new ImageIdBox2(R.mipmap.ic_pair_waitting_q);
            failureView = new ImageIdHolder(R.mipmap.ic_pair_failure_q);
            successView = new ImageIdRef(R.mipmap.ic_pair_success_q);
            notFlashingView = new ImageIdCarrier(R.mipmap.ic_pair_not_flashing_q);
            powerOnHintView = new ImageIdCarrier2(R.mipmap.ic_pair_power_on_q);
            softWayView = new ImageIdBundle(R.mipmap.ic_pair_way_soft_q);
            cableView = new ImageIdValue(R.mipmap.ic_pair_power_on_q_cable);
            waitingHintView = new ImageIdTag(R.mipmap.ic_pair_waitting_q);
            failureHintView = new ImageIdBox(R.mipmap.ic_pair_failure_q);
            successHintView = new ImageIdContainer(R.mipmap.ic_pair_success_q);
        } else if (type == 3) {
            wayView = new PairWayView(R.mipmap.ic_pair_way_wifi_k, 0, R.mipmap.ic_pair_way_soft_k3);
            powerOnView = new ImageIdSlot(R.mipmap.ic_pair_power_on_k);
            wifiWayView = new ImageIdWrapper(R.mipmap.ic_pair_way_wifi_k);
            scanView = new ImageIdHolder2(R.mipmap.ic_pair_scan_k);
            waitingView = new ImageIdBox2(R.mipmap.ic_pair_waitting_k);
            failureView = new ImageIdHolder(R.mipmap.ic_pair_failure_k);
            successView = new ImageIdRef(R.mipmap.ic_pair_success_k);
            notFlashingView = new ImageIdCarrier(R.mipmap.ic_pair_not_flashing_k);
            powerOnHintView = new ImageIdCarrier2(R.mipmap.ic_pair_power_on_k);
            softWayView = new ImageIdBundle(R.mipmap.ic_pair_way_soft_k3);
        } else if(type == 42) {
            wayView = new PairWayView(R.mipmap.ic_pair_way_wifi_w9, R.mipmap.ic_pair_way_cable_w9, R.mipmap.ic_pair_way_soft_w9);
            powerOnView = new ImageIdSlot(R.mipmap.ic_pair_power_on_w9);
            wifiWayView = new ImageIdWrapper(R.mipmap.ic_pair_way_wifi_w9);
            // Type 42 gets a scan image id of 0, unlike every other handled type.
            scanView = new ImageIdHolder2(0);
            waitingView = new ImageIdBox2(R.mipmap.ic_pair_waitting_w9);
            failureView = new ImageIdHolder(R.mipmap.ic_pair_failure_w9);
            successView = new ImageIdRef(R.mipmap.ic_pair_success_w9);
            notFlashingView = new ImageIdCarrier(R.mipmap.ic_pair_not_flashing_w9);
            powerOnHintView = new ImageIdCarrier2(R.mipmap.ic_pair_power_on_w9);
            softWayView = new ImageIdBundle(R.mipmap.ic_pair_way_soft_w9);
            cableView = new ImageIdValue(R.mipmap.ic_pair_power_on_w9_cable);
            waitingHintView = new ImageIdTag(R.mipmap.ic_pair_waitting_w9);
            failureHintView = new ImageIdBox(R.mipmap.ic_pair_failure_w9);
            successHintView = new ImageIdContainer(R.mipmap.ic_pair_success_w9);
        } else if(type == 4) {
            wayView = new PairWayView(R.mipmap.ic_pair_way_wifi_w, R.mipmap.ic_pair_way_cable_w, R.mipmap.ic_pair_way_soft_w4);
            powerOnView = new ImageIdSlot(R.mipmap.ic_pair_power_on_w);
            wifiWayView = new ImageIdWrapper(R.mipmap.ic_pair_way_wifi_w);
            scanView = new ImageIdHolder2(R.mipmap.ic_pair_scan_w);
            waitingView = new ImageIdBox2(R.mipmap.ic_pair_waitting_w);
            failureView = new ImageIdHolder(R.mipmap.ic_pair_failure_w);
            successView = new ImageIdRef(R.mipmap.ic_pair_success_w);
            notFlashingView = new ImageIdCarrier(R.mipmap.ic_pair_not_flashing_w);
            powerOnHintView = new ImageIdCarrier2(R.mipmap.ic_pair_power_on_w);
            softWayView = new ImageIdBundle(R.mipmap.ic_pair_way_soft_w4);
            cableView = new ImageIdValue(R.mipmap.ic_pair_power_on_w_cable);
            waitingHintView = new ImageIdTag(R.mipmap.ic_pair_waitting_w);
            failureHintView = new ImageIdBox(R.mipmap.ic_pair_failure_w);
            successHintView = new ImageIdContainer(R.mipmap.ic_pair_success_w);
        }else if (type == 61) {
            // Type 61 uses the q5 Wi-Fi image for both the Wi-Fi and soft entries, here and in
            // softWayView.
            wayView = new PairWayView(R.mipmap.ic_pair_way_wifi_q5, 0, R.mipmap.ic_pair_way_wifi_q5);
            powerOnView = new ImageIdSlot(R.mipmap.ic_pair_power_on_q5);
            wifiWayView = new ImageIdWrapper(R.mipmap.ic_pair_way_wifi_q5);
            scanView = new ImageIdHolder2(R.mipmap.ic_pair_scan_q5);
            waitingView = new ImageIdBox2(R.mipmap.ic_pair_waitting_q5);
            failureView = new ImageIdHolder(R.mipmap.ic_pair_failure_q5);
            successView = new ImageIdRef(R.mipmap.ic_pair_success_q5);
            notFlashingView = new ImageIdCarrier(R.mipmap.ic_pair_not_flashing_q5);
            powerOnHintView = new ImageIdCarrier2(R.mipmap.ic_pair_power_on_q5);
            softWayView = new ImageIdBundle(R.mipmap.ic_pair_way_wifi_q5);
            successHintView = new ImageIdContainer(R.mipmap.ic_pair_success_q5);
        }
    }
}
