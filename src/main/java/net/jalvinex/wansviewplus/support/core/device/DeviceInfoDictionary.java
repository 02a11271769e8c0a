/*
 * Central lookup of device properties, built from static tables when the class loads. One table
 * gives each model its product type, product name and three icon resources. Another maps a vendor
 * code and product-name prefix to a category string resource, and a third source gives add-device
 * entries keyed by an integer type. The static initializer turns each source into bean collections
 * once, and no method here modifies them afterwards. Icon lookups match names case-insensitively
 * and pick an icon column by AppConfig.isWansview(), while name lookups go through the
 * application's device cache or the origin table.
 */
package net.jalvinex.wansviewplus.support.core.device;

import android.text.TextUtils;
import android.util.SparseArray;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.PairModelManager;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;

/**
 * 现由此类统一设备属性
 */
public class DeviceInfoDictionary {
    /**
     * Integer add-device types used as SparseArray keys for the add-device beans. The values skip
     * numbers (21 and 27 to 40 are absent), so treat them as keys, not positions.
     */
    public final static int ADD_SCAN = 0;
    public final static int ADD_Q = 1;
    public final static int ADD_Q_WIFI = 2;
    public final static int ADD_K = 3;
    public final static int ADD_W = 4;
    public final static int ADD_B = 5;
    public final static int ADD_K3 = 6;
    public final static int ADD_K5 = 7;
    public final static int ADD_Q3 = 8;
    public final static int ADD_Q5 = 9;
    public final static int ADD_Q6 = 10;
    public final static int ADD_W4 = 11;
    public final static int ADD_W5 = 12;
    public final static int ADD_W9 = 13;
    public final static int ADD_T1 = 14;
    public final static int ADD_B2 = 15;
    public final static int ADD_B1 = 16;
    public final static int ADD_B3 = 17;
    public final static int ADD_W6 = 18;
    public final static int ADD_Q_WIFI_SPT = 19;
    public final static int ADD_W_SPT = 20;
    public final static int ADD_D1 = 22;
    public final static int ADD_W7 = 23;
    public final static int ADD_Y1 = 24;
    public final static int ADD_Y4 = 25;
    public final static int ADD_G2 = 26;
    public final static int ADD_B_3 = 51;
    public final static int ADD_B_5 = 55;
    public final static int ADD_W_SINGLE = 41;
    public final static int ADD_W_9 = 42;
    public final static int ADD_W_9_SINGLE = 43;
    public final static int ADD_W_9_TAIL_LESS = 44;
    public final static int ADD_FEED = 45;
    public final static int ADD_Q_5 = 61;
    public final static int ADD_TYD = 71;
    /**
     * Beans in the same row order as deviceInfoData. The icon lookups depend on this order because
     * a later match overwrites an earlier one.
     */
    private static final List<DeviceInfoDataBean> deviceDataList = new ArrayList<>();
    private static final List<DeviceOriginInfoBean> deviceOriginDataList = new ArrayList<>();
    /**
     * Keyed by AddDeviceInfoDataBean.type. A repeated type in the source table replaces the
     * earlier bean, because SparseArray.put overwrites.
     */
    private static final SparseArray<AddDeviceInfoDataBean> addDeviceDataList = new SparseArray<>();
    /**
     * Each row is {type, prodName, typeId, iconRes, oldDeviceIconRes, ajcDeviceIconRes}, cast in
     * that order by DeviceInfoDataBean: two Strings, then four Integers, or class loading fails
     * with a cast error. Rows with an empty prodName never match a name lookup, because the
     * lookups reject empty input first.
     */
    private static final Object[][] deviceInfoData = {
            {"K3C", "K3", 1, R.mipmap.ic_model_k3, R.mipmap.ic_model_k3, R.mipmap.ic_model_k3},
            {"K3C", "K5", 2, R.mipmap.ic_model_k5, R.mipmap.ic_model_k3, R.mipmap.ic_model_k3},
            {"Q3S", "Q3S", 3, R.mipmap.ic_model_q3, R.mipmap.ic_model_q3, R.mipmap.ic_model_q3},
            {"Y5S", "Q3S", 4, R.mipmap.ic_model_q3, R.mipmap.ic_model_q3, R.mipmap.ic_model_q3},
            {"Y3C", "Q5", 5, R.mipmap.ic_model_q5, R.mipmap.ic_model_q5, R.mipmap.ic_model_q3},
            {"Y3C", "Q6", 6, R.mipmap.ic_model_q6, R.mipmap.ic_model_q5, R.mipmap.ic_model_q3},
            {"W5C", "W4", 7, R.mipmap.ic_model_w4, R.mipmap.ic_model_w4, R.mipmap.ic_model_w2},
            {"W5S", "W5", 8, R.mipmap.ic_model_w5, R.mipmap.ic_model_w5, R.mipmap.ic_model_w2},
            {"W5M", "W6", 29, R.mipmap.ic_model_w6, R.mipmap.ic_model_w6, R.mipmap.ic_model_w6},
            {"Q5S", "W9", 9, R.mipmap.ic_model_w9, R.mipmap.ic_model_w9, R.mipmap.ic_model_w9},
            {"B3C", "B2", 10, R.mipmap.ic_model_b2, R.mipmap.ic_model_b2, R.mipmap.ic_model_b1},
            {"G3C", "T1", 11, R.mipmap.ic_model_t1, R.mipmap.ic_model_t1, R.mipmap.ic_model_t1},
            {"B3C", "B1", 12, R.mipmap.ic_model_b1, R.mipmap.ic_model_b1, R.mipmap.ic_model_b1},
            {"B3C", "B3", 13, R.mipmap.ic_model_b3, R.mipmap.ic_model_b3, R.mipmap.ic_model_b3},
            {"Y5C", "", 14, R.mipmap.ic_model_q3, R.mipmap.ic_model_q3, R.mipmap.ic_model_q3},
            {"W5M", "", 15, R.mipmap.ic_model_w2, R.mipmap.ic_model_w2, R.mipmap.ic_model_w2},
            {"W3C", "Y1", 30, R.mipmap.ic_model_y1, R.mipmap.ic_model_y1, R.mipmap.ic_model_y1},
            {"Q3C", "Y4", 33, R.mipmap.ic_model_y4, R.mipmap.ic_model_y4, R.mipmap.ic_model_y4},
            {"Y3C", "G2", 31, R.mipmap.ic_model_g2, R.mipmap.ic_model_g2, R.mipmap.ic_model_g2},
            {"Q5S", "792", 16, R.mipmap.ic_model_w9, R.mipmap.ic_model_w9, R.mipmap.ic_model_w9},
            {"R3C", "D1", 27, R.mipmap.ic_model_d1, R.mipmap.ic_model_d1, R.mipmap.ic_model_d1},
            {"R3C", "830", 28, R.mipmap.ic_model_d_5, R.mipmap.ic_model_d_5, R.mipmap.ic_model_d_5},
            {"W3C", "FLC1", 26, R.mipmap.ic_model_tyd, R.mipmap.ic_model_tyd, R.mipmap.ic_model_tyd},
            {"Y3C", "637", 17, R.mipmap.ic_model_q3, R.mipmap.ic_model_q3, R.mipmap.ic_model_q3},
            {"K3C", "705 ", 18, R.mipmap.ic_model_k3, R.mipmap.ic_model_k3, R.mipmap.ic_model_k3},
            {"Y3C", "634 ", 19, R.mipmap.ic_model_q5, R.mipmap.ic_model_q5, R.mipmap.ic_model_q5},
            {"Y3C", "H40", 20, R.mipmap.ic_model_q3, R.mipmap.ic_model_q3, R.mipmap.ic_model_q3},
            {"Y3C", "H20", 21, R.mipmap.ic_model_q3, R.mipmap.ic_model_q3, R.mipmap.ic_model_q3},
            {"W5M", "S40", 22, R.mipmap.ic_model_w2, R.mipmap.ic_model_w2, R.mipmap.ic_model_w2},
            {"W5M", "S50", 23, R.mipmap.ic_model_w2, R.mipmap.ic_model_w2, R.mipmap.ic_model_w2},
            {"W5M", "S60", 24, R.mipmap.ic_model_w2, R.mipmap.ic_model_w2, R.mipmap.ic_model_w2},
            {"K3C", "E3", 25, R.mipmap.ic_model_k3, R.mipmap.ic_model_k3, R.mipmap.ic_model_k3},
            {"Y3C", "T4", 26, R.mipmap.ic_model_q3, R.mipmap.ic_model_q3, R.mipmap.ic_model_q3},
            {"W5S", "G4", 27, R.mipmap.ic_model_w2, R.mipmap.ic_model_w2, R.mipmap.ic_model_w2},
            {"Q5C", "T8", 28, R.mipmap.ic_model_w9, R.mipmap.ic_model_w9, R.mipmap.ic_model_w9},
            {"K3C", "FDC1", 29, R.mipmap.ic_model_feeder, R.mipmap.ic_model_k3, R.mipmap.ic_model_feeder},

    };

    /**
     * Rows follow the AddDeviceInfoDataBean layout {type, iconRes, title string, tips text,
     * tipsRes, prodName}. The tipsRes slot must hold an Integer, because casting null to int
     * throws.
     */
    private static final Object[][] addDeviceInfoData = {
            {ADD_Q, R.mipmap.ic_pair_model_1, R.string.add_device_ptz, null, R.string.add_device_tips, null},
            {ADD_Q_WIFI, R.mipmap.ic_pair_model_7, R.string.add_device_ptz, null, R.string.add_device_wifi_tips, null},
            {ADD_K, R.mipmap.ic_pair_model_2, R.string.add_device_ip, null, R.string.add_device_wifi_tips, null},
            {ADD_W, R.mipmap.ic_pair_model_3, R.string.add_device_outdoor, null, R.string.add_device_tips, null},
            {ADD_W_9, R.mipmap.ic_pair_model_4, R.string.add_device_outdoor_ptz, null, R.string.add_device_tips, null},
            {ADD_B, R.mipmap.ic_pair_model_5, R.string.add_device_battery, null, R.string.add_device_wifi_tips, null},
            {ADD_B_3, R.mipmap.ic_pair_model_6, R.string.add_device_battery, null, R.string.add_device_wifi_tips, null},
            {ADD_Q_5, R.mipmap.ic_pair_model_q5, R.string.add_device_ip, null, R.string.add_device_wifi_tips, null},
            {ADD_Q_5, R.mipmap.ic_pair_model_q5, R.string.add_device_ip, null, R.string.add_device_wifi_tips, null},
            {ADD_TYD, R.mipmap.ic_pair_model_tyd, R.string.add_device_outdoor, null, R.string.add_device_wifi_tips, null},
            {ADD_Q_WIFI_SPT, R.mipmap.ic_pair_model_7, R.string.add_device_ptz, null, R.string.add_device_wifi_tips, null},
            {ADD_W_SPT, R.mipmap.ic_pair_model_3, R.string.add_device_outdoor, null, R.string.add_device_tips, null},
            {ADD_K3, R.mipmap.ic_pair_model_k, R.string.add_device_card, "K3", 0, "K3"},
            {ADD_K5, R.mipmap.ic_pair_model_k5, R.string.add_device_card, "K5", 0, "K5"},
            {ADD_Q3, R.mipmap.ic_pair_model_q, R.string.add_device_ptz, "Q3S", 0, "Q3S"},
            {ADD_Q5, R.mipmap.ic_pair_model_q5, R.string.add_device_ptz, "Q5", 0, "Q5"},
            {ADD_Q6, R.mipmap.ic_pair_model_q6, R.string.add_device_ptz, "Q6", 0, "Q6"},
            {ADD_W4, R.mipmap.ic_pair_model_w4, R.string.add_device_outdoor, "W4", 0, "W4"},
            {ADD_W5, R.mipmap.ic_pair_model_w5, R.string.add_device_outdoor, "W5", 0, "W5"},
            {ADD_W6, R.mipmap.ic_pair_model_w6, R.string.add_device_outdoor, "W6", 0, "W6"},
            {ADD_W9, R.mipmap.ic_pair_model_w9, R.string.add_device_outdoor, "W9", 0, "W9"},
            {ADD_T1, R.mipmap.ic_pair_model_t1, R.string.add_device_gateway, "T1", 0, "T1"},
            {ADD_B1, R.mipmap.ic_pair_model_b1, R.string.add_device_battery, "B1", 0, "B1"},
            {ADD_B2, R.mipmap.ic_pair_model_b2, R.string.add_device_battery, "B2", 0, "B2"},
            {ADD_B3, R.mipmap.ic_pair_model_b3, R.string.add_device_battery, "B3", 0, "B3"},
            {ADD_D1, R.mipmap.ic_pair_model_d1, R.string.add_device_battery, "D1", 0, "D1"},

    };

    /**
     * Each row is {vendor code, product-name prefix, category string resource}. Matching is by
     * prefix, so a short prefix such as "63" also matches names beginning with "637", and row
     * order decides which entry wins.
     */
    private static final Object[][] deviceOriginInfoData = {
            {"WVC", "Q3S", R.string.add_device_ptz},
            {"WVC", "Q5", R.string.add_device_ptz},
            {"WVC", "Q6", R.string.add_device_ptz},
            {"WVC", "K3", R.string.add_device_ip},
            {"WVC", "K5", R.string.add_device_ip},
            {"WVC", "W4", R.string.add_device_outdoor},
            {"WVC", "W5", R.string.add_device_outdoor},
            {"WVC", "W6", R.string.add_device_outdoor},
            {"WVC", "W9", R.string.add_device_outdoor_ptz},
            {"WVC", "B3", R.string.add_device_battery},
            {"WVC", "W7", R.string.add_device_outdoor},
            {"WVC", "Y1", R.string.add_device_outdoor},
            {"WVC", "Y4", R.string.add_device_outdoor},
            {"WVC", "G2", R.string.add_device_ptz},
            {"AJC", "63", R.string.add_device_ptz},
            {"AJC", "JDPT", R.string.add_device_ptz},
            {"AJC", "70", R.string.add_device_ip},
            {"AJC", "JDKD", R.string.add_device_ip},
            {"AJC", "75", R.string.add_device_outdoor},
            {"AJC", "JDBC", R.string.add_device_outdoor},
            {"AJC", "79", R.string.add_device_outdoor_ptz},
            {"AJC", "80", R.string.add_device_battery},
            {"AJC", "830", R.string.common_doorbell},
            {"AJC", "FLC1", R.string.add_garden_light},
            {"AJC", "FDC1", R.string.add_device_feed},
            {"AJY", "63", R.string.add_device_ptz},
            {"AJY", "JDPT", R.string.add_device_ptz},
            {"AJY", "70", R.string.add_device_ip},
            {"AJY", "JDKD", R.string.add_device_ip},
            {"AJY", "75", R.string.add_device_outdoor},
            {"AJY", "JDBC", R.string.add_device_outdoor},
            {"AJY", "79", R.string.add_device_outdoor_ptz},
            {"AJY", "80", R.string.add_device_battery},
            {"AJY", "830", R.string.common_doorbell},
            {"AJY", "FLC1", R.string.add_garden_light},
            {"AJY", "FDC1", R.string.add_device_feed},
            {"FAM", "632", R.string.add_device_ptz},
            {"FAM", "634", R.string.add_device_ptz},
            {"FAM", "637", R.string.add_device_ptz},
            {"FAM", "705", R.string.add_device_ip},
            {"FAM", "758", R.string.add_device_outdoor},
            {"FAM", "801", R.string.add_device_battery},
            {"SPT", "H20", R.string.add_device_ptz},
            {"SPT", "H40", R.string.add_device_ptz},
            {"SPT", "S40", R.string.add_device_outdoor},
            {"SPT", "S50", R.string.add_device_outdoor},
            {"SPT", "S60", R.string.add_device_outdoor},
            {"HUG", "E3", R.string.add_device_ip},
            {"HUG", "T8", R.string.add_device_outdoor_ptz},
            {"HUG", "T4", R.string.add_device_ptz},
            {"HUG", "G4", R.string.add_device_outdoor},
            {"HGD", "637", R.string.add_device_ptz},
            {"HGD", "63", R.string.add_device_ip},
            {"HGD", "70", R.string.add_device_card},
            {"HGD", "75", R.string.add_device_outdoor},
            {"HGD", "79", R.string.add_device_outdoor_ptz},

    };

    static {

        // Runs once per class load. A cast failure in any row aborts initialization of the whole
        // class.
        int deviceInfoDataLen = deviceInfoData.length;
        for (int i = 0; i < deviceInfoDataLen; i++) {
            Object[] data = deviceInfoData[i];
            deviceDataList.add(new DeviceInfoDataBean(data));
        }

        // Each row of PairModelManager's table must follow the six-slot AddDeviceInfoDataBean
        // layout. The bean's type becomes its key.
        for (Object[] data : PairModelManager.getModelTable()) {
            AddDeviceInfoDataBean addDeviceInfoDataBean = new AddDeviceInfoDataBean(data);
            addDeviceDataList.put(addDeviceInfoDataBean.type, addDeviceInfoDataBean);
        }

        for (Object[] data : deviceOriginInfoData) {
            deviceOriginDataList.add(new DeviceOriginInfoBean(data));
        }
    }

    public static SparseArray<AddDeviceInfoDataBean> getAddDeviceDataList() {
        return addDeviceDataList;
    }

    /**
     * Scans every row without stopping, so when several rows share a product name, the last one
     * wins. Returns 0 for a null, empty or unknown name. Example: "k5" upper-cases to "K5" and
     * matches the K5 row, giving ic_model_k5 under Wansview and its AJC column, ic_model_k3,
     * otherwise.
     */
    public static int getIconByProdName(String prodName) {
        int iconRes = 0;
        for (DeviceInfoDataBean data : deviceDataList) {
            // The isEmpty check comes first, so a null prodName skips toUpperCase and the method
            // returns 0 instead of throwing.
            if (!TextUtils.isEmpty(prodName) && TextUtils.equals(prodName.toUpperCase(), data.prodName.toUpperCase())) {
                iconRes = AppConfig.isWansview() ? data.iconRes : data.ajcDeviceIconRes;
            }
        }
        return iconRes;
    }

    /**
     * Does two matches in one pass. iconRes comes from the last row whose prodName equals the
     * argument, and resId from the first row whose type equals it. The product-name icon is
     * preferred, the type icon is the fallback, and the launcher icon is returned when neither
     * matches.
     */
    public static int getIconByType(String prodName, String type) {
        int iconRes = 0;
        int resId = 0;
        for (DeviceInfoDataBean data : deviceDataList) {
            if (!TextUtils.isEmpty(prodName) && TextUtils.equals(prodName.toUpperCase(), data.prodName.toUpperCase())) {
                iconRes = AppConfig.isWansview() ? data.iconRes : data.ajcDeviceIconRes;
            }
            // The resId == 0 guard freezes the first type hit. For example, with prodName "XYZ"
            // and type "y3c" there is no name match, and the first Y3C row is Q5. The result is
            // ic_model_q5 under Wansview and ic_model_q3 otherwise.
            if (resId == 0 && !TextUtils.isEmpty(type) && TextUtils.equals(type.toUpperCase(), data.type.toUpperCase())) {
                resId = AppConfig.isWansview() ? data.oldDeviceIconRes : data.ajcDeviceIconRes;
            }
        }
        if (iconRes == 0 && resId == 0) return R.mipmap.ic_launcher;
        else if (iconRes == 0) return resId;
        return iconRes;

    }


    /**
     * A null or empty id gives the unknown-device string without touching the cache. Otherwise the
     * cached Camera is passed on, so a null from the cache also ends as the unknown-device string.
     */
    public static String getNameById(String id) {
        if (TextUtils.isEmpty(id))
            return MainApplication.getInstance().getResources().getString(R.string.device_unknow);
        Camera bean = MainApplication.getInstance().getDeviceCache().get(id);
        return getNameByDevice(bean);
    }

    /**
     * Prefers the user alias and falls back to the device id. Only a null alias triggers the
     * fallback, so an empty alias is returned as it is.
     */
    public static String getNameByDevice(Camera camera) {
        if (camera == null)
            return MainApplication.getInstance().getResources().getString(R.string.device_unknow);
        return camera.aliasName == null ? camera.deviceId : camera.aliasName;
    }

    /**
     * Returns true for every input and does not read the argument.
     */
    public static boolean isSupport(String type) {
        return true;
    }

    /**
     * Scans the map's values in order and returns the prodName of the bean whose type equals
     * addType. Returns null when no bean has that type.
     */
    public static String getProdNameByAddType(@BindType int addType) {
        for (int i = 0; i < addDeviceDataList.size(); i++) {
            AddDeviceInfoDataBean data = addDeviceDataList.valueAt(i);
            if (addType == data.type) {
                return data.prodName;
            }
        }
        return null;
    }

    /**
     * Collects only the type column. Duplicates collapse, so K3C, listed on several rows, appears
     * once. A new set is built on each call, so callers may change it without affecting the
     * tables.
     */
    public static Set<String> getAllSupportDeviceMode() {
        Set<String> set = new HashSet<>();
        for (DeviceInfoDataBean data : deviceDataList) {
            set.add(data.type);
        }
        return set;
    }

    /**
     * Filters by AppConfig.vendorCode and a prefix match on prodName, which must not be null
     * because startsWith is called on it. The loop keeps the last matching row: for vendor HGD and
     * "6371", the "637" row matches first, but the later "63" row overrides it, giving
     * add_device_ip. Returns Common_camera when nothing matches.
     */
    public static int getOriginNameId(String prodName) {
        int nameId = 0;
        for (DeviceOriginInfoBean data : deviceOriginDataList) {
            if (TextUtils.equals(data.vander, AppConfig.vendorCode) && prodName.startsWith(data.prodName)) {
                nameId = data.originName;
            }
        }
        return nameId == 0 ? R.string.Common_camera : nameId;
    }

    /**
     * Unlike getOriginNameId, this reads only HGD rows whatever the configured vendor, and returns
     * on the first prefix match. So "6371" resolves to the "637" row (add_device_ptz). A null
     * camera, an empty prodName or no match gives the generic camera string.
     */
    public static String getOriginNameResByDevice(Camera camera) {
        if (camera == null) return MainApplication.getInstance().getResources().getString(R.string.Common_camera);
        for (DeviceOriginInfoBean data : deviceOriginDataList) {
            // Calling equals on the literal keeps the check from throwing if a row's vendor is
            // null.
            if ("HGD".equals(data.vander)
                    && !TextUtils.isEmpty(camera.prodName)
                    && camera.prodName.startsWith(data.prodName)) {
                return MainApplication.getInstance().getResources().getString(data.originName);
            }
        }
        return MainApplication.getInstance().getResources().getString(R.string.Common_camera);
    }


    /**
     * Retained at run time and allowed only on parameters. It declares no members, so by itself it
     * adds no check.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.PARAMETER)
    @interface BindType {
    }

    /**
     * Filled positionally from a six-slot row. Casting slots 0, 1, 2 or 4 from null throws, while
     * tips and prodName may be null.
     */
    public static class AddDeviceInfoDataBean {
        public int type;
        public int iconRes;
        public int tittle;
        public String tips;
        public int tipsRes;
        public String prodName;

        public AddDeviceInfoDataBean(Object[] data) {
            type = (int) data[0];
            iconRes = (int) data[1];
            tittle = (int) data[2];
            tips = (String) data[3];
            tipsRes = (int) data[4];
            prodName = (String) data[5];
        }
    }

    /**
     * One row of deviceInfoData. Under Wansview, name lookups use iconRes and type lookups use
     * oldDeviceIconRes; otherwise both use ajcDeviceIconRes.
     */
    public static class DeviceInfoDataBean {
        public String type;
        public String prodName;
        public int typeId;
        public int iconRes;
        public int oldDeviceIconRes;
        public int ajcDeviceIconRes;

        public DeviceInfoDataBean(Object[] data) {
            type = (String) data[0];
            prodName = (String) data[1];
            typeId = (int) data[2];
            iconRes = (int) data[3];
            oldDeviceIconRes = (int) data[4];
            ajcDeviceIconRes = (int) data[5];
        }
    }

    /**
     * One row of deviceOriginInfoData. prodName is a prefix, not a full name, and originName is a
     * string resource id that the lookups resolve or return.
     */
    public static class DeviceOriginInfoBean {
        public String vander;
        public String prodName;
        public int originName;

        public DeviceOriginInfoBean(Object[] data) {
            vander = (String) data[0];
            prodName = (String) data[1];
            originName = (int) data[2];
        }
    }

}
