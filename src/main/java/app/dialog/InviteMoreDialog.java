/*
 * Bottom action sheet for one invitation, whose visible actions depend on a status code and on
 * whether an invite code exists. onCreate hides the optional rows and then reveals at most one of
 * re-invite, activate or deactivate according to the status. Every row is wired to onClick, which
 * dismisses the sheet and forwards the chosen action to InviteMoreListener. The delete and cancel
 * rows are not hidden by this code, and cancel only dismisses.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.jalvinex.homeguardone.R;

public class InviteMoreDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView reInviteView;
    private TextView deleteView;
    private TextView cancelView;
    private TextView activateView,deactivateView;
    /**
     * A null or empty value hides the re-invite row whatever the status.
     */
    private String inviteCode;
    /**
     * Compared as a string: "0", "2" or "3" offer re-invite, "4" offers activate, "1" offers
     * deactivate, and any other value, including null, shows none of the three.
     */
    private String status;
    private InviteMoreListener listener;

    public InviteMoreDialog(@NonNull Context context, String status, String inviteCode) {
        // Both constructors set context, which onCreate casts to Activity.
        this(context, R.style.FullscreenDialog);
        this.context = context;
        this.status = status;
        this.inviteCode = inviteCode;
    }

    public interface InviteMoreListener {
        void onReInvite();
        void onActivate();
        void deactivate();
        void delete();
    }

    public void setListener(InviteMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Dismissing comes first; the cancel row has no case below, so closing is all it does.
        dismiss();
        if(listener == null){
            return;
        }
        switch (view.getId()) {
            case R.id.tv_re_invite:
                listener.onReInvite();
                break;
            case R.id.tv_delete:
                listener.delete();
                break;
            case R.id.tv_activate:
                listener.onActivate();
                break;

            case R.id.tv_deactivate:
                listener.deactivate();
                break;
        }

    }

    /**
     * Using this constructor alone leaves status and inviteCode null, so none of the three
     * optional rows is revealed.
     */
    public InviteMoreDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite_more);

        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.BottomInOutAnim);
        WindowManager windowManager = ((Activity)context).getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = screenWidth;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;;
        dialogWindow.setAttributes(layoutParams);


        setCanceledOnTouchOutside(true);

        deactivateView = findViewById(R.id.tv_deactivate);
        activateView = findViewById(R.id.tv_activate);
        reInviteView = findViewById(R.id.tv_re_invite);
        deleteView = findViewById(R.id.tv_delete);
        cancelView = findViewById(R.id.tv_cancel);

        // All three optional rows start hidden, so at most one becomes visible below.
        deactivateView.setVisibility( View.GONE);
        activateView.setVisibility(View.GONE);

        reInviteView.setVisibility( View.GONE);

        if( TextUtils.equals( "0", status)|| TextUtils.equals( "2", status ) || TextUtils.equals( "3", status)){
            reInviteView.setVisibility(View.VISIBLE);
        }else if( TextUtils.equals( "4", status ) ){
            activateView.setVisibility(View.VISIBLE);
        }else if( TextUtils.equals( "1", status ) ){
            deactivateView.setVisibility(View.VISIBLE);
        }
        // This runs after the status check, so for example status "2" with an empty code ends with
        // only delete and cancel showing.
        if(TextUtils.isEmpty(inviteCode)){
            reInviteView.setVisibility(View.GONE);
        }
         // Hidden rows also get the listener; views that are GONE receive no taps.
         deactivateView.setOnClickListener(this);
         activateView.setOnClickListener( this );
         reInviteView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }
}
