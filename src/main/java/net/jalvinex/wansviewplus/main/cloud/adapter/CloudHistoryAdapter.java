/*
 * Shows cloud storage orders, one row each, with plan icon and name, price, billing unit and type,
 * purchase time, validity period and a state badge. The badge comes from three predicates that
 * combine the status string with validTsEnd measured against the current clock, so the same order
 * can get a different badge on a later bind. The delete and more icons pass the bound order to an
 * OrderActionListener. Removing a row is a separate step through removeOrder, which changes the
 * caller's list in place and animates the removal.
 */
package net.jalvinex.wansviewplus.main.cloud.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean.CloudStorageOrder;

public class CloudHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for the purchase-time text; dateFormat below gives day precision for both ends of the
     * validity period.
     */
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    private Context context;
    private LayoutInflater inflater;
    private List<CloudStorageOrder> orders;

    private OrderActionListener listener;

    public CloudHistoryAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.orders = new ArrayList<>();
    }

    private boolean isUnsubscribed(CloudStorageOrder order) {
        return TextUtils.equals(order.status, "2");
    }

    private boolean isExpired(CloudStorageOrder order) {
        // Needs status "3" and an end time strictly before now; a status-"3" order whose end is
        // still ahead is not treated as expired.
        return TextUtils.equals(order.status, "3") && order.validTsEnd < System.currentTimeMillis();
    }

    private boolean isInUse(CloudStorageOrder order) {
        // Needs status "1" and an end time strictly after now. A status-"1" order whose validTsEnd
        // has passed matches none of the three predicates.
        return TextUtils.equals(order.status, "1") && order.validTsEnd > System.currentTimeMillis();
    }

    private void handleDeleteClick(CloudStorageOrder order, View view) {
        if (this.listener != null) {
            this.listener.onDeleteClick(order);
        }
    }

    private void handleMoreClick(CloudStorageOrder order, View view) {
        if (this.listener != null) {
            this.listener.onMoreClick(order);
        }
    }

    /**
     * Removes only the first order whose _id matches. A null or empty list, or no match, changes
     * nothing. Example: with five orders and a match at index 1, the list drops to four, row 1 is
     * reported removed, and a change is reported from index 1 with count 4 - 1 - 1 = 2.
     */
    public void removeOrder(String orderId) {
        if (this.orders == null || this.orders.size() <= 0) {
            return;
        }
        for (int i = 0; i < this.orders.size(); i++) {
            if (TextUtils.equals(this.orders.get(i)._id, orderId)) {
                this.orders.remove(i);
                this.notifyItemRemoved(i);
                this.notifyItemRangeChanged(i, this.orders.size() - i - 1);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.orders == null ? 0 : this.orders.size();
    }

    public void setOrders(List<CloudStorageOrder> orders) {
        // The list is kept by reference and not copied, so removeOrder later changes this same
        // list.
        this.orders = orders;
        notifyDataSetChanged();
    }

    public void setOrderActionListener(OrderActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CloudStorageOrder order = this.orders.get(position);
        // Levels "1" to "4" each pick an icon and title; any other level leaves both as a recycled
        // view last showed them. For level "1", a limitDevices of "1" overwrites the basic title
        // with the single-device variant.
        if (TextUtils.equals(order.level, "1")) {
            String planTitle = this.context.getString(R.string.cloud_plan_basic);
            OrderViewHolder viewHolder = (OrderViewHolder) holder;
            viewHolder.planIcon.setImageResource(R.mipmap.ic_cloud_storage_plan_basic);
            viewHolder.planName.setText(planTitle);
            if(TextUtils.equals(order.limitDevices, "1")){
                viewHolder.planName.setText(context.getResources().getString(R.string.cloud_plan_basic_single));
            }
        } else if (TextUtils.equals(order.level, "2")) {
            OrderViewHolder viewHolder = (OrderViewHolder) holder;
            viewHolder.planIcon.setImageResource(R.mipmap.ic_cloud_storage_plan_extence);
            String planTitle = this.context.getString(R.string.cloud_plan_extended);
            viewHolder.planName.setText(planTitle);
        } else if (TextUtils.equals(order.level, "3")) {
            OrderViewHolder viewHolder = (OrderViewHolder) holder;
            viewHolder.planIcon.setImageResource(R.mipmap.ic_cloud_storage_plan_pro);
            String planTitle = this.context.getString(R.string.cloud_plan_pro);
            viewHolder.planName.setText(planTitle);
        } else if (TextUtils.equals(order.level, "4")) {
            OrderViewHolder viewHolder = (OrderViewHolder) holder;
            viewHolder.planIcon.setImageResource(R.mipmap.ic_cloud_storage_plan_full);
            String planTitle = this.context.getString(R.string.cloud_plan_basic_plus);
            viewHolder.planName.setText(planTitle);
        }

        OrderViewHolder viewHolder = (OrderViewHolder) holder;
        // Currency and amount are joined with no separator.
        viewHolder.priceView.setText(order.product.price.currency + order.product.price.curAmount);
        // For "yearly" the type depends on buyMode: "prepay" shows one-time payment and any other
        // value shows yearly subscription. "monthly" and "quarterly" each have a single type, and
        // any other unit leaves both labels untouched.
        if (TextUtils.equals(order.product.unit, "yearly")) {
            viewHolder.unitView.setText(R.string.cloud_plan_unit_yearly);
            if (TextUtils.equals(order.product.buyMode, "prepay")) {
                viewHolder.typeView.setText(R.string.cloud_one_time_payment);
            } else {
                viewHolder.typeView.setText(R.string.cloud_plan_subscription_yearly);
            }
        } else if (TextUtils.equals(order.product.unit, "monthly")) {
            viewHolder.unitView.setText(R.string.cloud_plan_unit_monthly);
            viewHolder.typeView.setText(R.string.cloud_plan_subscription_monthly);
        } else if (TextUtils.equals(order.product.unit, "quarterly")) {
            viewHolder.unitView.setText(R.string.cloud_plan_unit_quarterly);
            viewHolder.typeView.setText(R.string.cloud_plan_subscription_quarterly);
        }

        // validTsStart and validTsEnd are read as epoch milliseconds, the unit that Date(long)
        // takes.
        viewHolder.timeView.setText(dateTimeFormat.format(new Date(order.validTsStart)));
        // The period text is the start date, a hyphen, then the end date, both in dateFormat.
        viewHolder.periodView.setText(dateFormat.format(new Date(order.validTsStart)) + "-" + dateFormat.format(new Date(order.validTsEnd)));
        // The checks run in this order, so an order matching none of them keeps the state label
        // of a recycled view and has its delete icon hidden.
        if (this.isInUse(order)) {
            viewHolder.stateView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            viewHolder.stateView.setText(R.string.cloud_plan_in_use);

            viewHolder.deleteIcon.setVisibility(View.GONE);
            viewHolder.deleteIcon.setOnClickListener(null);
        } else if (this.isUnsubscribed(order)) {
            viewHolder.stateView.setBackgroundColor(context.getResources().getColor(R.color.gesture_error_inner_red));
            viewHolder.stateView.setText(R.string.cloud_plan_unsubscribed);

            viewHolder.deleteIcon.setVisibility(View.GONE);
            viewHolder.deleteIcon.setOnClickListener(null);
        } else if (this.isExpired(order)) {
            viewHolder.stateView.setBackgroundColor(context.getResources().getColor(R.color.gray_third));
            viewHolder.stateView.setText(R.string.cloud_plan_expired);

            viewHolder.deleteIcon.setVisibility(View.VISIBLE);
            // The lambda captures the order object rather than the position, so the callback still
            // gets the right order after removeOrder shifts the rows.
            viewHolder.deleteIcon.setOnClickListener(v -> {
                handleDeleteClick(order, v);
            });
        } else {
            viewHolder.deleteIcon.setVisibility(View.GONE);
            viewHolder.deleteIcon.setOnClickListener(null);
        }

        // The more icon gets its handler in every state, including an order that matched no
        // predicate.
        viewHolder.moreIcon.setOnClickListener(view -> {
            handleMoreClick(order, view);
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_cloud_buy_history, parent, false);
        return new OrderViewHolder(itemView);
    }

    private class OrderViewHolder extends RecyclerView.ViewHolder {
        private ImageView planIcon;
        private ImageView deleteIcon;
        private TextView planName;
        private TextView stateView;
        private TextView typeView;
        private TextView priceView;
        private TextView unitView;
        private TextView timeView;
        private TextView periodView;

        private ImageView moreIcon;

        private OrderViewHolder(View view) {
            super(view);
            this.planIcon = view.findViewById(R.id.iv_name);
            this.deleteIcon = view.findViewById(R.id.iv_delete);
            this.planName = view.findViewById(R.id.tv_name);
            this.stateView = view.findViewById(R.id.tv_state);
            this.typeView = view.findViewById(R.id.tv_type);
            this.priceView = view.findViewById(R.id.tv_price);
            this.unitView = view.findViewById(R.id.tv_unit);
            this.timeView = view.findViewById(R.id.tv_time);
            this.periodView = view.findViewById(R.id.tv_period);
            this.moreIcon = view.findViewById(R.id.iv_more);
        }
    }

    /**
     * Both callbacks receive the order bound to the tapped row; on delete the adapter does not
     * remove that row itself.
     */
    public interface OrderActionListener {
        void onMoreClick(CloudStorageOrder order);

        void onDeleteClick(CloudStorageOrder order);
    }
}
