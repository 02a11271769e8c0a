/*
 * Shows a device's share invitations and runs the actions offered by each row's more menu.
 * onBindViewHolder turns sendStatus codes into an icon, a color and a status text.
 * InviteMoreDialog actions call UserApiUnit under a "LOADING" dialog. Only after the server
 * answers do they change the shared invites list, notify the adapter, tell ItemChangeListener and
 * refresh the share quota through DeviceApi. Reactivating an invite, or re-inviting one with
 * status "3", is checked against maxShareCount using countActiveInvites.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.common.DateTimeUtils;
import app.common.ToastUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.bean.device.ShareDeviceBean;

import app.dialog.DialogManager;
import app.dialog.InviteMoreDialog;
import app.dialog.InviteSuccessDialog;

public class InviteListAdapter extends RecyclerView.Adapter<InviteListAdapter.InviteViewHolder> {

    private List<ShareDeviceBean> invites;
    private Context context;

    /**
     * Holds the most recently inflated row view, which removeInvite uses as the anchor for its
     * toasts.
     */
    private View inflatedView;

    private ItemChangeListener listener;

    private InviteSuccessDialog.InviteSuccessListener dialogListener;
    DialogManager loading;
    /**
     * With the default 0 the check count >= maxShareCount always passes, so activation and
     * re-inviting a status "3" share are refused until setMaxShareCount sets a positive cap.
     */
    private int maxShareCount = 0;

    public InviteListAdapter(Context context) {
        this.context = context;
        loading = DialogManager.getInstance();
    }

    private void showShareDialog(ShareDeviceBean share) {
        InviteSuccessDialog dialog = new InviteSuccessDialog(context, share);
        dialog.setListener(dialogListener);
        dialog.show();
    }

    private void resendInvite(final int position, final ShareDeviceBean share) {
        loading.show("LOADING", context);
        UserApiUnit userApiUnit = new UserApiUnit(context);
        // An empty product name is sent when the share has no ext.
        String prodName = "";
        if (share.ext != null) {
            prodName = share.ext.prodName;
        }
        userApiUnit.shareDevice(share.deviceId, share.receiverName, share.receiverType, prodName, new ResultCallback<ShareDeviceBean>() {

            @Override
            public void onSuccess(ShareDeviceBean response) {
                loading.dismiss("LOADING",1);
                ShareDeviceBean orig = invites.get(position);
                // The row is redrawn from its existing list entry; the server's ShareDeviceBean
                // goes only to the success dialog and is not written into the list.
                notifyItemChanged(position);

                showShareDialog(response);
                refreshShareQuota();
            }

            @Override
            public void onFail(int httpCode, String response) {
                loading.dismiss("LOADING",1);
                ToastUtils.show(response);
            }
        });
    }

    private void refreshShareQuota() {
        DeviceApi deviceApi = new DeviceApi(context);
        deviceApi.refresh();
    }

    private int countActiveInvites() {
        if (invites == null)return 0;
        int count = 0;
        for (ShareDeviceBean invite : invites) {
            // Counts status "0" (pending) and "1" (received, handled by the default branch of
            // onBindViewHolder); statuses 0, 1, 2 and 4 give 2.
            if (TextUtils.equals(invite.sendStatus, "0") || TextUtils.equals(invite.sendStatus, "1")) {
                count++;
            }
        }
        return count;
    }

    private void deleteInvite(int position) {
        loading.show("LOADING",context);
        // The loading dialog opened here is closed by removeInvite on every path.
        removeInvite(position, invites.get(position).receiverUid);
    }

    private void updateInviteStatus(final int position, ShareDeviceBean delTarget, final boolean isOpen) {
        loading.show("LOADING", context);
        UserApiUnit userApiUnit = new UserApiUnit(context);
        // Local state changes only after the server accepts the request. isOpen true means the
        // share is being turned off, so the enable flag sent is its opposite.
        userApiUnit.setDeviceShareState(delTarget.receiverUid, delTarget.deviceId, !isOpen, new ResultCallback<Object>() {
            @Override
            public void onFail(int httpCode, String response) {
                // On failure only the loading dialog closes; the list is left as it was and no
                // message is shown.
                loading.dismiss("LOADING",1);
            }

            @Override
            public void onSuccess(Object obj) {
                loading.dismiss("LOADING",1);
                ToastUtils.show(R.string.common_success);
                // isOpen true sets optStatus "0" and sendStatus "4", drawing the inactive row;
                // false sets both to "1", drawing the received row and counting as active again.
                invites.get(position).optStatus = isOpen ? "0" : "1";
                invites.get(position).sendStatus = isOpen ? "4" : "1";
                notifyItemChanged(position);
                if (listener != null) listener.onInviteStatusChanged(position, isOpen);
                refreshShareQuota();
            }
        });
    }

    private void removeInvite(final int position, String userId) {
        UserApiUnit userApiUnit = new UserApiUnit(context);
        // With a null or empty list no request is made; the loading dialog is closed and the rows
        // are redrawn.
        if (invites != null && invites.size() > 0) {
            userApiUnit.cancelDeviceShare(invites.get(position).deviceId, userId,
                    new ResultCallback<ResponseBean>() {

                        @Override
                        public void onSuccess(ResponseBean obj) {
                            // Only status "ok" removes the entry; any other status shows a generic
                            // error toast and keeps the list unchanged.
                            if (obj.status.equals("ok")) {
                                invites.remove(position);
                                // A full rebind is used because each row's more-button listener
                                // holds the position it was bound with, and every row after the
                                // removed one moves up by one.
                                notifyDataSetChanged();
                                if (listener != null) listener.onInviteDeleted(position);
                            } else {
                                ToastUtils.show(inflatedView, context.getResources().getString(R.string.common_error));
                            }
                            if (loading != null) {
                                loading.dismiss("LOADING", 0);
                            }
                            // The quota is refreshed after any server response, whether or not the
                            // removal was accepted.
                            refreshShareQuota();

                        }

                        @Override
                        public void onFail(int httpCode, String response) {
                            if (loading != null)
                                loading.dismiss("LOADING", 0);
                            ToastUtils.show(inflatedView, response);
                        }
                    });
        } else {
            loading.dismiss("LOADING", 0);
            notifyDataSetChanged();
        }
    }

    private void showInviteMenu(final int position, final String sendStatus, String name) {
        InviteMoreDialog dialog = new InviteMoreDialog(context, sendStatus, name);
        dialog.setListener(new InviteMoreDialog.InviteMoreListener() {

            @Override
            public void onReInvite() {
                // The cap is checked only when re-inviting a status "3" share, because that status
                // is not counted as active and resending would add one.
                if (TextUtils.equals(invites.get(position).sendStatus,"3")) {
                    if (countActiveInvites() >= maxShareCount) {
                        ToastUtils.show(R.string.set_share_num_max);
                        return;
                    }
                }
                resendInvite(position, invites.get(position));
            }

            @Override
            public void onActivate() {
                // At the cap, activation is refused and the listener is told the share stays off.
                if (countActiveInvites() >= maxShareCount) {
                    ToastUtils.show(R.string.set_share_num_max);
                    if (listener != null) listener.onInviteStatusChanged(position, false);
                    return;
                }

                updateInviteStatus(position, invites.get(position), false);
            }

            @Override
            public void deactivate() {
                // Deactivation skips the cap check because it can only lower the active count.
                updateInviteStatus(position, invites.get(position), true);
            }

            @Override
            public void delete() {
                deleteInvite(position);
            }
        });
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return invites == null ? 0 : invites.size();
    }

    public List<ShareDeviceBean> getInvites() {
        return invites;
    }

    @Override
    public void onBindViewHolder(@NonNull InviteViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // An empty or null receiver name falls back to the sent-invitation text.
        String name = invites.get(position).receiverName;
        if (!TextUtils.isEmpty(name)) {
            holder.nameText.setText(name);
        } else {
            holder.nameText.setText(R.string.set_invitation_sent);
        }

        String dateString = DateTimeUtils.formatDateTime(invites.get(position).createTs);
        holder.timeText.setText(dateString);

        String sendStatus = invites.get(position).sendStatus;

        // Gray is the default color, kept for received invites.
        int color = ContextCompat.getColor(context, R.color.gray_third);
        String statusString = "";

        if (sendStatus.equals("0")) {
            // pending
            holder.avatarImage.setImageResource(R.mipmap.ic_share_portrait_wait);
            color = ContextCompat.getColor(context, R.color.yellow_first);
            statusString = context.getString(R.string.set_waiting_to_receive);
            holder.timeLeftText.setVisibility(View.VISIBLE);
            holder.timeLeftText.setTextColor(color);

            // A pending invite with optStatus "0" switches to the invalid icon and text but keeps
            // the yellow color and the visible time-left text.
            if (TextUtils.equals("0", invites.get(position).optStatus)) {
                holder.avatarImage.setImageResource(R.mipmap.ic_share_portrait_invalid);
                statusString = context.getString(R.string.set_invitation_invalid);
                holder.timeLeftText.setTextColor(color);
            }
        } else if (sendStatus.equals("2")) {
            // expired
            holder.avatarImage.setImageResource(R.mipmap.ic_share_portrait_deleted);
            color = ContextCompat.getColor(context, R.color.gesture_error_inner_red);
            statusString = context.getString(R.string.set_invitation_timeout);
            holder.timeLeftText.setVisibility(View.GONE);
        } else if (sendStatus.equals("3")) {
            // rejected or deleted
            holder.avatarImage.setImageResource(R.mipmap.ic_share_portrait_deleted);
            color = ContextCompat.getColor(context, R.color.gesture_error_inner_red);
            // rcvStatus "0" shows the rejected text; any other value shows the deleted text.
            if (TextUtils.equals("0", invites.get(position).rcvStatus)) {
                statusString = context.getString(R.string.set_share_be_rejected);
            } else {
                statusString = context.getString(R.string.set_been_deleted);
            }
            holder.timeLeftText.setVisibility(View.GONE);
        } else if (sendStatus.equals("4")) {
            // inactive
            holder.avatarImage.setImageResource(R.mipmap.ic_share_portrait_invalid);
            color = ContextCompat.getColor(context, R.color.gray_third);
            statusString = context.getString(R.string.set_invitation_invalid);
            // Only the inactive status greys the name text.
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.gray_second));
        } else {
            // received
            holder.avatarImage.setImageResource(R.mipmap.ic_share_portrait_received);
            statusString = context.getString(R.string.set_received);
            holder.timeLeftText.setVisibility(View.GONE);
        }
        holder.statusText.setText(statusString);
        holder.statusText.setTextColor(color);
        // The position is fixed at bind, but the status and name are read from the list at click
        // time, so the menu reflects changes made since the bind.
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInviteMenu(position, invites.get(position).sendStatus, invites.get(position).receiverName);
            }
        });
    }

    class InviteViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView timeText;
        private TextView statusText;
        private ImageView moreButton;
        private TextView timeLeftText;
        private ImageView avatarImage;

        public InviteViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_invite_user_name);
            timeText = view.findViewById(R.id.tv_invite_time);
            statusText = view.findViewById(R.id.tv_invite_status);
            moreButton = view.findViewById(R.id.iv_invite_more);
            timeLeftText = view.findViewById(R.id.tv_invite_time_left);
            avatarImage = view.findViewById(R.id.iv_image);
        }
    }

    @NonNull
    @Override
    public InviteViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        inflatedView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_invite_list_layout, viewGroup, false);
        return new InviteViewHolder(inflatedView);
    }

    public void setInvites(List<ShareDeviceBean> invites) {
        // Keeps the caller's list, which the adapter then edits in place by removal and status
        // updates; getInvites returns that same list.
        this.invites = invites;
        notifyDataSetChanged();
    }

    public void setInviteListener(ItemChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Called only after the server accepts a change, except onInviteStatusChanged(position,
     * false), which also follows a refused activation.
     */
    public interface ItemChangeListener {
        void onInviteDeleted(int position);
        void onInviteStatusChanged(int position, boolean isOpen);
    }

    public void setDialogListener(InviteSuccessDialog.InviteSuccessListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void setMaxShareCount(int maxShareCount) {
        this.maxShareCount = maxShareCount;
    }
}
