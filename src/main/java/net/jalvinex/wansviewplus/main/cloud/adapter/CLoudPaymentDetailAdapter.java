/*
 * Shows a list of payment transactions, one row each, with a formatted timestamp and an amount
 * prefixed by its currency. setTransactions replaces the whole held list and redraws every row,
 * and each bind reads only the item at the requested position.
 */
package net.jalvinex.wansviewplus.main.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.bean.cloudPaymentHistory.TransactionBean;

public class CLoudPaymentDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared by all instances of the adapter; renders a timestamp as a four-digit year, month and
     * day, then 24-hour hours, minutes and seconds.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private Context context;
    private LayoutInflater inflater;
    private List<TransactionBean> transactions;

    public CLoudPaymentDetailAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.transactions = new ArrayList<>();
    }

    /**
     * The passed list is stored as is; null is accepted and gives zero rows through getItemCount.
     */
    public void setTransactions(List<TransactionBean> transactions) {
        this.transactions = transactions;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.transactions == null ? 0 : this.transactions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // transactionTs is taken as milliseconds since the epoch, the unit Date.setTime expects.
        TransactionBean transaction = this.transactions.get(position);
        Date time = new Date();
        time.setTime(transaction.transactionTs);
        // The cast holds because onCreateViewHolder only creates PaymentViewHolder instances.
        PaymentViewHolder viewHolder = (PaymentViewHolder) holder;
        viewHolder.timeView.setText(dateFormat.format(time));
        // Currency and value are joined by one space, so currency "USD" and value "9.99" give "USD
        // 9.99".
        viewHolder.valueView.setText(transaction.amountCurrency + " " + transaction.amountValue);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_cloud_payment_detail, parent, false);
        return new PaymentViewHolder(itemView);
    }

    private class PaymentViewHolder extends RecyclerView.ViewHolder {
        private TextView timeView;
        private TextView valueView;

        private PaymentViewHolder(View view) {
            super(view);
            timeView = view.findViewById(R.id.tv_time);
            valueView = view.findViewById(R.id.tv_value);
        }
    }
}
