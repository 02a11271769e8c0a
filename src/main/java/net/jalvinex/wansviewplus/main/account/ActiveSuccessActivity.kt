/*
 * Shows a success screen whose text depends on the "from" extra: bind, complete, or the default
 * sign-up message. The close icon and the button share one handler. For bind or complete, that
 * handler posts events and finishes; otherwise it opens SigninActivity with the passed email. Back
 * presses are swallowed, so that handler is the only way out.
 */
package net.jalvinex.wansviewplus.main.account

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import org.greenrobot.eventbus.EventBus
import app.model.BindResultEvent
import event.RefreshEvent
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity

class ActiveSuccessActivity : BaseTittleActivity() {
    companion object

    /**
     * Both views are assigned in initView. initData writes to them, so initView must have run
     * before it.
     */
    private lateinit var btn_sign_in: AppCompatButton

    //注册成功
    private lateinit var textView11: TextView
    private var email: String? = null
    /**
     * Recognised values are "from_bind" and "from_complete". Any other value, including null, is
     * treated as sign-up.
     */
    private var from: String? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_active_success
    }

    override fun hasTittle(): Boolean {
        return true
    }

    override fun initData() {
        super.initData()
        toolbar.setTittle(R.string.login_sign_up_sucess)
        if (intent != null) {
            email = getIntent().getStringExtra("email")
            from = getIntent().getStringExtra("from")
        }
        // Overrides the default sign-up title and text set just above.
        if (from == "from_bind") {
            textView11.setText(getString(R.string.me_bound_success))
            btn_sign_in.setText(getString(R.string.common_success))
            toolbar.setTittle(getString(R.string.common_success))
        } else if (from == "from_complete") {
            textView11.setText(getString(R.string.me_complete_success))
            btn_sign_in.setText(getString(R.string.common_success))
            toolbar.setTittle(getString(R.string.common_success))
        }
    }

    override fun initView() {
        super.initView()
        toolbar.setRightImg(R.mipmap.ic_close)
        btn_sign_in = findViewById<View>(R.id.btn_sign_in) as AppCompatButton
        textView11 = findViewById<View>(R.id.textView11) as TextView
        btn_sign_in.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view != null) {
            // Views with the id rl_right and the sign-in button lead to the same handling.
            if (view.getId() == R.id.rl_right || view.getId() == R.id.btn_sign_in) {
                if (from == "from_bind" || from == "from_complete") {
                    // Subscribers receive a BindResultEvent with counter 1 and then a
                    // RefreshEvent, after which this screen closes.
                    val evt = BindResultEvent(false)
                    evt.counter = 1
                    EventBus.getDefault().post(evt)
                    EventBus.getDefault().post(RefreshEvent())
                    finish()
                } else {
                    // In the sign-up case this activity is not finished; it stays under the
                    // sign-in screen.
                    SigninActivity.start(this, email, false)
                }
            }
        }
    }

    /**
     * Left empty so the system back action does nothing here.
     */
    override fun onBackPressed() {
    }
}
