/*
 * Lists system messages, each row showing a title, optional text, the first attached image, a
 * formatted time and, when the message carries actions, an action icon. Binding wires a row click
 * to the first action only. A tag of "app" routes the action's address through a fixed set of
 * in-app destinations, and a tag of "web" opens the address in a viewing activity. The message
 * list is held by reference and stays null until setMessages is called; getItemCount treats that
 * as empty.
 */
package net.jalvinex.wansviewplus.main.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import account.AccountManager;

import cloud.CloudPlanUtils;

import app.common.DateTimeUtils;
import app.common.ImageLoader;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;
import net.jalvinex.wansviewplus.support.core.bean.SystemMsgBean;

import prefs.PreferenceStore;

public class SystemMsgAdapter extends RecyclerView.Adapter<SystemMsgAdapter.SystemMsgViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<SystemMsgBean> messages;

    public SystemMsgAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @NonNull
    @Override
    public SystemMsgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_system_msg, parent, false);
        return new SystemMsgViewHolder(v);
    }

    private void handleAppAction(View view, String act) {
        switch (act) {
            case "app://systemMessage":
                notifyDataSetChanged();
                break;
            case "app://cloudStorageHome":
                // Reopens HomeActivity with a "position" extra of 2; the mall case below passes 3
                // instead.
                Intent intent1 = new Intent(context, HomeActivity.class);
                intent1.putExtra("position", 2);
                context.startActivity(intent1);
                break;
            case "app://purchaseCloudStorage":
                CloudPlanUtils.openPurchaseCloudStorage(context, true);
                break;
            case "app://aboutCloudStorage": {
                // Reads a per-user flag from the "ACCOUNT" preferences, keyed by the logged-in
                // user name (user "u1" gives key "IS_CLOUD_NEW_USER_u1"). It defaults to false and
                // is passed on to the about page.
                boolean isShow = PreferenceStore.getInstance(context, "ACCOUNT")
                        .get(String.format("IS_CLOUD_NEW_USER_%1$s", AccountManager.getInstance().getLoginUserName()), false);
                CloudPlanUtils.openAboutCloudStorage(context, true, isShow);
                break;
            }
            case "app://coupon":
                CloudPlanUtils.openWebPage(context, AppConfig.couponsUrl, context.getString(R.string.me_coupon), true);
                break;
            case "app://mallHome":
                Intent intent2 = new Intent(context, HomeActivity.class);
                intent2.putExtra("position", 3);
                context.startActivity(intent2);
                break;
        }
    }

    private void handleClick(String tag, SystemMsgViewHolder holder, String act, View view) {
        // Tags other than "app" and "web" make the click do nothing.
        if (tag.equals("app")) {
            handleAppAction(holder.itemView, act);
        } else if (tag.equals("web")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(act));
            context.startActivity(intent);
            // After the viewing activity is started, the action icon on this holder is set to the
            // link image.
            holder.actionView.setImageResource(R.mipmap.ic_link);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SystemMsgViewHolder holder, int position) {
        SystemMsgBean msgBean = messages.get(position);
        holder.titleView.setText(msgBean.title);

        String content = msgBean.content;
        if (!TextUtils.isEmpty(content)) {
            // Visibility is set in both directions because holders are recycled: a row that hid
            // the content for an empty message must show it again for the next message that has
            // text.
            if (!holder.contentView.isShown()) {
                holder.contentView.setVisibility(View.VISIBLE);
            }
            holder.contentView.setText(content);
        } else {
            holder.contentView.setVisibility(View.GONE);
        }

        // images and acts are read without null checks, so binding expects both lists to be
        // present, though they may be empty. Only the first image is loaded.
        if (msgBean.images.size() > 0) {
            if (!holder.imageView.isShown()) {
                holder.imageView.setVisibility(View.VISIBLE);
            }
            ImageLoader.getInstance().loadUrlWithContext(context, msgBean.images.get(0).url, holder.imageView);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }

        if (msgBean.acts.size() > 0) {
            if (!holder.actionView.isShown()) {
                holder.actionView.setVisibility(View.VISIBLE);
            }
            // Only the first action is used; its url and tags are captured by the lambda for the
            // click. An action with an empty url shows the icon but sets no listener here.
            String act = msgBean.acts.get(0).url;
            String tag = msgBean.acts.get(0).tags;
            if (!TextUtils.isEmpty(act)) {
                holder.itemView.setOnClickListener(v -> handleClick(tag, holder, act, v));
            }
        } else {
            holder.actionView.setVisibility(View.GONE);
            // Clearing the listener keeps a recycled row from firing an earlier message's action.
            holder.itemView.setOnClickListener(null);
        }

        holder.timeView.setText(DateTimeUtils.formatDateTime(msgBean.cts));
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list, otherwise the list's size.
        return this.messages == null || this.messages.size() <= 0 ? 0 : this.messages.size();
    }

    public void setMessages(List<SystemMsgBean> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    class SystemMsgViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView contentView;
        TextView timeView;
        ImageView imageView;
        ImageView actionView;
        public SystemMsgViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_msg_title);
            contentView = itemView.findViewById(R.id.tv_msg_content);
            timeView = itemView.findViewById(R.id.tv_msg_time);
            imageView = itemView.findViewById(R.id.iv_msg_image);
            actionView = itemView.findViewById(R.id.iv_msg_act);
        }
    }
}
