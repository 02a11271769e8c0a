/*
 * Feeds function tiles to a RecyclerView, one BottomSheetFunctionView per FunctionBean. setData
 * copies only the enabled beans into the adapter's own list, so a function disabled at that moment
 * gets no tile until setData runs again. The bean objects are shared with the caller, who can
 * change a bean and then call refreshItemByTag to rebind just that cell.
 */
package net.jalvinex.wansviewplus.main.device.function;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.bean.FunctionBean;

import org.jetbrains.annotations.NotNull;

public class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.FunctionViewHolder> {

    private final List<FunctionBean> items = new ArrayList<>();
    private View.OnClickListener clickListener;

    @NonNull
    @NotNull
    @Override
    public FunctionViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_function, parent, false);
        return new FunctionViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull FunctionViewHolder holder, int position) {
        FunctionBean functionBean = items.get(position);
        // The shared click listener reads this tag to learn which function was tapped.
        holder.functionView.setTag(functionBean.getTag());
        holder.functionView.setFunctionSrc(functionBean.getFunctionSrc());
        holder.functionView.setFunctionText(functionBean.getText());
        holder.functionView.setBadgeSrc(functionBean.getBadgeSrc());
        // The listener must come before enable, because setFunctionEnable is what wires it; in the
        // reverse order the cell would keep whatever listener the view held before.
        holder.functionView.setListener(clickListener);
        holder.functionView.setFunctionEnable(functionBean.isEnable());
    }

    /**
     * Rebinds only the first cell whose tag matches. A tag missing from the filtered list, such as
     * a bean that was disabled at the last setData, causes no update.
     */
    public void refreshItemByTag(String tag) {
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).getTag(), tag)) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<FunctionBean> data) {
        items.clear();
        for (FunctionBean item : data) {
            // Disabled beans are dropped here rather than shown greyed out.
            if (item.isEnable()) {
                items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public void setListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class FunctionViewHolder extends RecyclerView.ViewHolder {

        private final BottomSheetFunctionView functionView;

        public FunctionViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            functionView = itemView.findViewById(R.id.bottomSheetFunctionView);
        }
    }
}
