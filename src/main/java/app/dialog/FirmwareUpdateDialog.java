/*
 * A centered, non-cancelable dialog that shows a firmware release note rendered from Markdown,
 * with confirm and cancel actions. showVersion stores the version and shows the dialog, and
 * onStart then loads the note from that version's URL into the MarkdownView, so the version must
 * be set before the dialog starts. Confirm closes the dialog and notifies the listener; cancel
 * only closes it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import br.tiagohm.markdownview.MarkdownView;

import app.common.DensityUtils;
import app.markdown.MarkdownCallback;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.bean.NewVersionBean;

public class FirmwareUpdateDialog extends Dialog {

    private Context context;

    private FrameLayout cancelLayout;
    private Button okButton;
    private MarkdownView contentView;
    private NewVersionBean version;

    public void setListener(OnUpdateConfirmedListener listener) {
        this.listener = listener;
    }

    private OnUpdateConfirmedListener listener;
    public FirmwareUpdateDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
    }

    /**
     * Runs on every start, so the note is fetched again each time the dialog is shown, and version
     * must not be null at this point.
     */
    private void loadReleaseNote() {
        MarkdownCallback callback = new MarkdownCallback();
        contentView.addStyleSheet(callback);
        contentView.loadMarkdownFromUrl(version.releaseNoteUrl);
    }

    /**
     * version is set before show() because showing leads to onStart, which reads it; calling
     * show() directly on a fresh dialog leaves version null.
     */
    public void showVersion(NewVersionBean version) {
        this.version = version;
        show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fw_update);
        // Outside touches and back presses do not close the dialog, so the two buttons are the
        // only ways out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = DensityUtils.dpToPx(context, 279);
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable());
        okButton = findViewById(R.id.btn_ok);
        cancelLayout = findViewById(R.id.fl_cancel);
        contentView = findViewById(R.id.mk_content);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before onFinish, so the listener is called while the dialog is
                // already closing.
                dismiss();
                if(listener != null) {
                    listener.onFinish();
                }
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadReleaseNote();
    }

    public interface OnUpdateConfirmedListener {
        void onFinish();
    }
}
