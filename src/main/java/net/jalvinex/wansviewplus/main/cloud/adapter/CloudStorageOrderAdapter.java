/*
 * Drives a RecyclerView of cloud storage subscription orders by flattening every order into one
 * list: a head row, one data row per bound device, then a foot row, all sharing the order's _id.
 * setOrders builds that list from a bean, while addDevices, removeDevice, replaceHead and
 * notifyDeviceChanged edit or refresh rows in place by matching _id and keep the head's deviceNum
 * in step. getItemViewType turns the isHead and isFoot flags into one of three layouts made in
 * onCreateViewHolder, and onBindViewHolder fills them from row fields, the current time and the
 * app's device cache. Taps go to the one OrderClickListener set by setOrderClickListener and are
 * dropped while it is null.
 */
package net.jalvinex.wansviewplus.main.cloud.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import account.AccountManager;
import app.common.ClickableTextBuilder;
import app.common.ImageLoader;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.entity.CloudStorageOrderInfo;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageDeviceBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;

public class CloudStorageOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes that getItemViewType returns and onCreateViewHolder and onBindViewHolder
     * compare against; head and foot rows get their own layouts, and every other row uses the data
     * layout.
     */
    private static int viewTypeHead = 0;
    private static int viewTypeData = 1;
    private static int viewTypeFoot = 2;
    /**
     * Never assigned here, so it holds the int default 0, which is the same value as viewTypeHead.
     */
    public static int viewTypeNone;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Read once in the constructor from the most recent account; binding uses it only to choose
     * the single-camera name for basic plans.
     */
    private String region;
    private List<CloudStorageOrderInfo> orders;
    private OrderClickListener listener;
    /**
     * Starts false; only the binding of a status "3" head row reads it, to choose between the
     * expired card and the normal card with a gray tag.
     */
    private boolean expiredMode = false;
    private int listType;

    public CloudStorageOrderAdapter(Context context, int listType) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.orders = new ArrayList<>();
        this.listType = listType;
        // The region is captured here, so an account switch after construction is not seen by this
        // adapter instance.
        this.region = AccountManager.getInstance().getRecentAccount().getRegion();
    }

    private void onItemIdClick(CloudStorageOrderInfo order, View view) {
        if (listener != null) {
            listener.onOrderIdClick(order._id);
        }
    }

    /**
     * Finds the head and foot rows of orderId (no break, so the last match of each wins), adds the
     * device count to the head, and inserts one new data row per device id just before the foot. A
     * null or empty list changes nothing. Example: rows [H, D, F] with head deviceNum 1 and two
     * new ids give [H, D, N1, N2, F] and deviceNum 3.
     */
    public void addDevices(String orderId, List<String> devices) {
        if (devices != null && devices.size() != 0) {
            CloudStorageOrderInfo head = null;
            CloudStorageOrderInfo foot = null;
            for (CloudStorageOrderInfo order : orders) {
                if (order.isHead && TextUtils.equals(orderId, order._id)) {
                    head = order;
                }
                if (order.isFoot && TextUtils.equals(orderId, order._id)) {
                    foot = order;
                }
            }
            if (head != null) {
                head.deviceNum = head.deviceNum + devices.size();
                notifyItemChanged(orders.indexOf(head));
            }
            if (foot != null) {
                List<CloudStorageOrderInfo> newDevices = new ArrayList<>();
                for (int i = 0; i < devices.size(); i++) {
                    // Each new data row is built from the foot row plus one device id, so it takes
                    // its order fields from that foot.
                    CloudStorageOrderInfo device = new CloudStorageOrderInfo(foot, devices.get(i));
                    newDevices.add(device);
                }
                // indexOf(foot) is read before the insert, so the new rows land directly before
                // the foot and after the order's existing device rows.
                orders.addAll(orders.indexOf(foot), newDevices);
                // These positions are read after the insert, so indexOf(foot) already counts the
                // new rows.
                notifyItemRangeInserted(orders.indexOf(foot) - 1, newDevices.size());
                notifyItemRangeChanged(orders.indexOf(foot) - 1, orders.size() - orders.indexOf(foot) + 1);
            }
        }
    }

    /**
     * Any out-of-range position, including negative ones, gives null instead of an exception, so
     * callers must check for null.
     */
    public CloudStorageOrderInfo getItem(int position) {
        try {
            return orders.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Removes the first data row whose _id and device did both match and lowers that order's head
     * deviceNum by one. The scan remembers the index of the most recent head row seen; since each
     * order's rows follow its head, that is the head of the matching row's group.
     */
    public void removeDevice(String orderId, String did) {
        if (orders != null && orders.size() > 0) {
            int headPosition = 0;
            for (int i = 0; i <orders.size(); i ++) {
                if (orders.get(i).isHead) {
                    headPosition = i;
                }
                CloudStorageOrderInfo order = orders.get(i);
                if (!order.isFoot && !order.isHead && TextUtils.equals(orderId, order._id) && TextUtils.equals(order.device.did, did)) {
                    // The head sits before i, so its index in headPosition is still right after
                    // this removal.
                    orders.remove(i);
                    notifyItemRemoved(i);
                    // The count is taken after the removal; for example, with 5 rows and i = 2,
                    // the list holds 4 and the count is 1.
                    notifyItemRangeChanged(i, orders.size() - 1 - i);

                    CloudStorageOrderInfo head = orders.get(headPosition);
                    // Guards the decrement so a row that is not a head is never changed.
                    if (head.isHead) {
                        head.deviceNum--;
                    }
                    notifyItemChanged(headPosition);
                    // Stops after the first match, so a duplicate device entry under the same
                    // order stays.
                    break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (orders != null) {
            // The head flag is checked first, so a row flagged as both head and foot is shown as a
            // head.
            if (orders.get(position).isHead) {
                return viewTypeHead;
            } else {
                if (orders.get(position).isFoot) {
                    return viewTypeFoot;
                } else {
                    return viewTypeData;
                }
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * Replaces the whole list. Each order in orderBean.orders adds a title row, one data row per
     * device, and a foot row, each built with the bean's relDids. Example: two orders with 2 and 0
     * devices give [H, D, D, F, H, F], which is 6 rows. orderBean and its orders list are read
     * without null checks.
     */
    public void setOrders(CloudStorageOrderBean orderBean){
        orders.clear();
        // Tells the view the list is empty before the rebuild, so the single range insert at the
        // end starts from zero rows.
        notifyDataSetChanged();
        CloudStorageOrderInfo orderInfo = null;
        for( CloudStorageOrderBean.CloudStorageOrder order : orderBean.orders){
            orderInfo = CloudStorageOrderInfo.getTittle(order, orderBean.relDids);
            orders.add(orderInfo);
            List<CloudStorageDeviceBean> devices = order.devices;
            if (devices != null && devices.size() > 0) {
                for (int i = 0; i < order.devices.size(); i++) {
                    orderInfo = CloudStorageOrderInfo.getData(order, order.devices.get(i), orderBean.relDids);
                    orders.add(orderInfo);
                }
            }
            orderInfo = CloudStorageOrderInfo.getFoot(order, orderBean.relDids);
            orders.add(orderInfo);
        }
        notifyItemRangeInserted(0, orders.size());
    }

    public void setOrderClickListener(OrderClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the taps the adapter handles; each one receives the row data, except the order
     * id tap, which receives only the id.
     */
    public interface OrderClickListener {
        void onOrderIdClick(String orderId);
        void onDeviceClick(CloudStorageOrderInfo data);
        void onRenewClick(CloudStorageOrderInfo data);
        void onHeadSettingClick(CloudStorageOrderInfo data);
        void onDeviceSettingClick(CloudStorageOrderInfo data);
    }

    /**
     * Rebinds the first data row matching both ids; the null payload makes the whole row bind
     * again, without changing data.
     */
    public void notifyDeviceChanged(String orderId, String did) {
        if (orders != null && orders.size() > 0) {
            for (int i = 0; i < orders.size(); i ++) {
                CloudStorageOrderInfo order = orders.get(i);
                if (!order.isFoot && !order.isHead && TextUtils.equals(orderId, order._id) && TextUtils.equals(order.device.did, did)) {
                    notifyItemChanged(i, null);
                    break;
                }
            }
        }
    }

    /**
     * Swaps every head row with the same _id for the given object and rebinds it; there is no
     * break, so duplicate heads are all replaced.
     */
    public void replaceHead(CloudStorageOrderInfo head) {
        if (orders != null && orders.size() > 0) {
            for (int i = 0; i < orders.size(); i ++) {
                CloudStorageOrderInfo order = orders.get(i);
                if (order.isHead && TextUtils.equals(order._id, head._id)) {
                    orders.set(i, head);
                    notifyItemChanged(i, null);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        int orderType = getItemViewType(position);
        final CloudStorageOrderInfo orderInfo = orders.get(position);
        if (orderType == viewTypeHead) {
            OrderHolder orderHolder = (OrderHolder) holder;

            // The basic background is set before the level checks, so a level outside "1" to "4"
            // still shows the basic background.
            orderHolder.titleLayout.setBackgroundResource(R.mipmap.ic_cloudstorage_plan_bg_s_basic);
            if (TextUtils.equals(orderInfo.level, "1")) {
                orderHolder.titleLayout.setBackgroundResource(R.mipmap.ic_cloudstorage_plan_bg_s_basic);
                String planName = context.getResources().getString(R.string.cloud_plan_basic);
                // A basic plan limited to one device gets the single-camera name everywhere except
                // the CN region.
                if (TextUtils.equals(orderInfo.limitDevices, "1") && !TextUtils.equals(region, "CN")) {
                    planName = context.getResources().getString(R.string.cloud_plan_basic_single);
                }
                orderHolder.planName.setText(planName);
            } else if (TextUtils.equals(orderInfo.level, "2")) {
                orderHolder.titleLayout.setBackgroundResource(R.mipmap.ic_cloudstorage_plan_bg_s_extented);
                String planName = context.getResources().getString(R.string.cloud_plan_extended);
                orderHolder.planName.setText(planName);
            } else if (TextUtils.equals(orderInfo.level, "3")){
                orderHolder.titleLayout.setBackgroundResource(R.mipmap.ic_cloudstorage_plan_bg_s_pro);
                String planName = context.getResources().getString(R.string.cloud_plan_pro);
                orderHolder.planName.setText(planName);
            } else if (TextUtils.equals(orderInfo.level, "4")){
                orderHolder.titleLayout.setBackgroundResource(R.mipmap.ic_cloudstorage_plan_bg_s_basic_plus);
                String planName = context.getResources().getString(R.string.cloud_plan_basic_plus);
                orderHolder.planName.setText(planName);
            }
            // The formatted rolling-days text is paired with a matching substring that
            // ClickableTextBuilder shows in white.
            String timeNum = String.format(context.getResources().getString(R.string.cloud_storage_rolling_days), orderInfo.cycleDays);
            String timeNumSearch = String.format(context.getResources().getString(R.string.cloud_storage_rolling_days_match), orderInfo.cycleDays);
            orderHolder.timeNum.setText(ClickableTextBuilder.build(timeNum, timeNumSearch, context.getResources().getColor(R.color.white)));
            String deviceNumStr = String.format(context.getResources().getString(R.string.cloud_plan_camera_num), String.valueOf(orderInfo.deviceNum), String.valueOf(orderInfo.limitDevices));
            // The highlighted part of the camera count text is "x" followed by the current
            // deviceNum, e.g. "x2".
            String deviceNumSearch = String.valueOf("x" + orderInfo.deviceNum);
            orderHolder.deviceNum.setText(ClickableTextBuilder.build(deviceNumStr, deviceNumSearch, context.getResources().getColor(R.color.white)));
            orderHolder.settingIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onHeadSettingClick(orderInfo);
                    }
                }
            });
            // The text with "0" is the fallback kept whenever daysLeft is not above zero or
            // parsing the trial length fails.
            String daysLeftStr;
            // trialPeriod is dereferenced directly, so it must be non-null for every head row.
            boolean isFreeTrial = orderInfo.trialPeriod.equals("1");
            if (isFreeTrial) {
                daysLeftStr = String.format(context.getResources().getString(R.string.cloud_free_trial_tips), "0");
            } else {
                daysLeftStr = String.format(context.getResources().getString(R.string.cloud_plan_days_left), "0");
            }
            // Integer division by 86,400,000 ms cuts off partial days toward zero: 36 hours left
            // gives 1, 20 hours left gives 0, so the "0" text stays.
            long daysLeft = (orderInfo.validTsEnd - System.currentTimeMillis()) / (1000 * 60 * 60 * 24);
            if (daysLeft > 0) {
                if (isFreeTrial) {
                    try {
                        // Trial plans count down from the trial start plus the trial days
                        Calendar calendar = Calendar.getInstance();
                        // A trial counts from validTsStart plus trialDays calendar days, not from
                        // validTsEnd. Example: started 2.5 days ago with trialDays "7" ends 4.5
                        // days from now, giving 4. An empty trialDays keeps the validTsEnd count,
                        // and a value of zero or less gives 0.
                        if (!TextUtils.isEmpty(orderInfo.trialDays)) {
                            int trialDays = Integer.parseInt(orderInfo.trialDays);
                            if (trialDays > 0) {
                                calendar.setTimeInMillis(orderInfo.validTsStart);
                                calendar.add(Calendar.DAY_OF_MONTH, trialDays);
                                long trialDaysEnd = calendar.getTimeInMillis();
                                daysLeft = (trialDaysEnd - System.currentTimeMillis()) / (1000 * 60 * 60 * 24);
                            } else {
                                daysLeft = 0;
                            }
                        }
                        daysLeftStr = String.format(context.getResources().getString(R.string.cloud_free_trial_tips), daysLeft + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        daysLeftStr = String.format(context.getResources().getString(R.string.cloud_plan_days_left), daysLeft + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // The number is highlighted only if its digits appear in the text; e.g. daysLeft -3
            // with the "0" fallback text has no "-3", so plain text is set.
            if (daysLeftStr.contains(String.valueOf(daysLeft))) {
                orderHolder.daysLeft.setText(ClickableTextBuilder.build(daysLeftStr, daysLeft + "", context.getResources().getColor(R.color.white)));
            } else {
                orderHolder.daysLeft.setText(daysLeftStr);
            }
            // Status "1" shows the normal card, "2" adds a red unsubscribed tag, and "3" shows the
            // expired state; no other value changes visibility here.
            if (TextUtils.equals(orderInfo.status, "1")) {
                orderHolder.settingIcon.setVisibility(View.VISIBLE);
                orderHolder.unsubscribedTag.setVisibility(View.INVISIBLE);
                orderHolder.normalItem.setVisibility(View.VISIBLE);
                orderHolder.expiredItem.setVisibility(View.GONE);
                orderHolder.unsubscribedExpired.setVisibility(View.GONE);
            } else if (TextUtils.equals(orderInfo.status, "2")) {
                orderHolder.settingIcon.setVisibility(View.VISIBLE);
                orderHolder.unsubscribedTag.setVisibility(View.VISIBLE);
                orderHolder.unsubscribedTag.setBackground(context.getResources().getDrawable(R.drawable.shape_red_fill));
                orderHolder.unsubscribedTag.setText(context.getResources().getString(R.string.cloud_plan_unsubscribed));
                orderHolder.normalItem.setVisibility(View.VISIBLE);
                orderHolder.expiredItem.setVisibility(View.GONE);
                orderHolder.unsubscribedExpired.setVisibility(View.GONE);
            } else if (TextUtils.equals(orderInfo.status, "3")) {
                if (expiredMode) {
                    orderHolder.normalItem.setVisibility(View.GONE);
                    orderHolder.expiredItem.setVisibility(View.VISIBLE);
                    orderHolder.unsubscribedTag.setVisibility(View.GONE);
                    orderHolder.unsubscribedExpired.setVisibility(View.VISIBLE);
                    orderHolder.unsubscribedExpired.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_thrid_fill));
                    orderHolder.expiredTip.setText(context.getString(R.string.cloud_plan_subscrib_fail));
                    orderHolder.unsubscribedExpired.setText(context.getResources().getString(R.string.cloud_plan_expired));
                    orderHolder.reSubscribe.setVisibility(View.INVISIBLE);
                    // The click reads orders at the position captured at bind time, not orderInfo,
                    // so it uses whatever row holds that index when tapped.
                    orderHolder.reSubscribe.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onRenewClick(orders.get(position));
                            }
                        }
                    });
                } else {
                    // Outside expiredMode an expired order keeps the normal card and reuses the
                    // unsubscribed tag with a gray background and the expired text.
                    orderHolder.normalItem.setVisibility(View.VISIBLE);
                    orderHolder.expiredItem.setVisibility(View.GONE);
                    orderHolder.unsubscribedExpired.setVisibility(View.GONE);
                    orderHolder.unsubscribedTag.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_thrid_fill));
                    orderHolder.unsubscribedTag.setText(context.getResources().getString(R.string.cloud_plan_expired));
                }
            }
        } else if (orderType == viewTypeFoot) {
            // Expired orders hide the foot content; other orders show it, and a tap reports the
            // order id through onItemIdClick.
            if (TextUtils.equals(orderInfo.status, "3")) {
                ((FootHolder) holder).content.setVisibility(View.GONE);
            } else {
                FootHolder footHolder = (FootHolder) holder;
                footHolder.content.setVisibility(View.VISIBLE);
                footHolder.content.setOnClickListener(view -> CloudStorageOrderAdapter.this.onItemIdClick(orderInfo, view));
            }
        } else if (orderType == viewTypeData) {
            String did = orderInfo.device.did;
            // A data row with an empty did binds nothing, so its views keep what they held before.
            if (!TextUtils.isEmpty(did)) {
                Camera camera = MainApplication.getInstance().getDeviceCache().get(did);
                // The local snapshot path is the device folder from assetsHelper plus
                // "realtime_picture.jpg"; the file is used only if it exists.
                File file = new File(MainApplication.assetsHelper.getDevicePath(did) + "realtime_picture.jpg");
                // With a cached Camera, a local snapshot is preferred over the camera's
                // snapshotUrl, and the display name comes from DeviceInfoDictionary.
                if (camera != null) {
                    if (file.exists()) {
                        ImageLoader.getInstance().loadFile(context, file, ((DeviceHolder) holder).icon);
                    } else {
                        ImageLoader.getInstance().loadUrlWithContext(context, camera.snapshotUrl, ((DeviceHolder) holder).icon);
                    }
                    ((DeviceHolder) holder).deviceName.setText(DeviceInfoDictionary.getNameByDevice(camera));
                    if (TextUtils.equals(orderInfo.status, "3")) {
                        String status = context.getString(R.string.cloud_plan_expired);
                        ((DeviceHolder) holder).stateText.setText(status);
                    } else {
                        // Battery cameras count as active when motion detection is enabled ("1");
                        // otherwise a camera is active only when its cloud storage config is
                        // enabled.
                        if (camera.isBatteryCamera() && camera.actionDetectConfig != null && TextUtils.equals(camera.actionDetectConfig.enable, "1")) {
                            String status = context.getString(R.string.home_storage_active);
                            ((DeviceHolder) holder).stateText.setText(status);
                        } else {
                            if (camera.cloudStorConfig != null && TextUtils.equals(camera.cloudStorConfig.enable, "1")) {
                                String status = context.getString(R.string.home_storage_active);
                                ((DeviceHolder) holder).stateText.setText(status);
                            } else {
                                String status = context.getString(R.string.home_storage_inactive);
                                ((DeviceHolder) holder).stateText.setText(status);
                            }
                        }
                    }
                } else {
                    // Without a cached Camera the row shows the raw did as its name and only a
                    // local snapshot, and the status text starts with a space.
                    if (file.exists()) {
                        ImageLoader.getInstance().loadFile(context, file, ((DeviceHolder) holder).icon);
                    }
                    ((DeviceHolder) holder).deviceName.setText(orderInfo.device.did);
                    String status;
                    if (TextUtils.equals(orderInfo.status, "3")) {
                        status = " " + context.getString(R.string.cloud_plan_expired);
                    } else {
                        status = " " + context.getString(R.string.cloud_storage_inactive);
                    }
                    ((DeviceHolder) holder).stateText.setText(status);
                }
                // Expired rows send a tap anywhere on the row to onDeviceClick; other rows send
                // the device frame to onDeviceClick and the rest of the row to
                // onDeviceSettingClick.
                if (TextUtils.equals(orderInfo.status, "3")) {
                    ((DeviceHolder) holder).root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onDeviceClick(orderInfo);
                            }
                        }
                    });
                } else {
                    ((DeviceHolder) holder).deviceLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onDeviceClick(orderInfo);
                            }
                        }
                    });
                    ((DeviceHolder) holder).root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onDeviceSettingClick(orderInfo);
                            }
                        }
                    });
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type has its own layout and holder, and any type that is not head or foot gets
        // the data layout, which matches how onBindViewHolder casts.
        if (viewType == viewTypeHead) {
            View view = inflater.inflate(R.layout.item_cloud_order_head, parent, false);
            return new OrderHolder(view);
        } else if (viewType == viewTypeFoot) {
            View view = inflater.inflate(R.layout.item_cloud_order_foot, parent, false);
            return new FootHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_cloud_order_data, parent, false);
            return new DeviceHolder(view);
        }
    }

    /**
     * Caches the head row views by id so binding does not look them up each time; some views stay
     * hidden depending on order status and expiredMode.
     */
    private class OrderHolder extends RecyclerView.ViewHolder {
        private LinearLayout titleLayout;
        private TextView planName;
        private TextView deviceNum;
        private TextView daysLeft;
        private TextView timeNum;
        private ImageView settingIcon;
        private TextView unsubscribedTag;
        private TextView expiredTip;
        private TextView cardType;
        private TextView unsubscribedExpired;
        private Button reSubscribe;
        private LinearLayout normalItem;
        private LinearLayout expiredItem;

        private OrderHolder(View itemView) {
            super(itemView);
            titleLayout = itemView.findViewById(R.id.rl_tittle_content);
            planName = itemView.findViewById(R.id.tv_plan_name);
            deviceNum = itemView.findViewById(R.id.tv_device_num);
            daysLeft = itemView.findViewById(R.id.tv_plan_days_left);
            unsubscribedTag = itemView.findViewById(R.id.tv_unsubscribed);
            settingIcon = itemView.findViewById(R.id.iv_setting);
            timeNum = itemView.findViewById(R.id.tv_time_num);
            expiredTip = itemView.findViewById(R.id.tv_item_expired_tip);
            cardType = itemView.findViewById(R.id.tv_card_type);
            unsubscribedExpired = itemView.findViewById(R.id.tv_unsubscribed_expired);
            normalItem = itemView.findViewById(R.id.item_normal);
            expiredItem = itemView.findViewById(R.id.item_expired);
            reSubscribe = itemView.findViewById(R.id.btn_re_sub);
        }
    }

    private class DeviceHolder extends RecyclerView.ViewHolder {
        private View root;
        private ImageView icon;
        private TextView deviceName;
        private TextView stateText;
        private FrameLayout deviceLayout;

        private DeviceHolder(View itemView) {
            super(itemView);
            // root is the whole item view, so its click listener covers the row outside the device
            // frame.
            root = itemView;
            icon = itemView.findViewById(R.id.iv_device);
            deviceName = itemView.findViewById(R.id.tv_device_name);
            stateText = itemView.findViewById(R.id.tv_device_state);
            deviceLayout = itemView.findViewById(R.id.fl_device);
        }
    }

    /**
     * Holds only the foot row's content container, which binding hides for expired orders or makes
     * tappable to report the order id.
     */
    public class FootHolder extends RecyclerView.ViewHolder {
        private LinearLayout content;

        private FootHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(net.jalvinex.homeguardone.R.id.content);
        }
    }
}
