/*
 * Lets the signed-in user pick one of three quick-login modes: gesture, fingerprint/face ID, or
 * plain password. Each mode is stored per account as two flags: a gesture flag kept in the
 * "ACCOUNT" preference store, and a biometric flag kept through BiometricHelper. On every resume,
 * refreshLoginState reads both flags and ticks one row, with the gesture flag taking priority. A
 * tap on a row first updates the tick through updateSelection, then either writes the flags or
 * opens the gesture setup screen.
 */
package net.jalvinex.wansviewplus.main.mine.security

import account.AccountManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.common.BiometricHelper
import app.common.ToastUtils
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import prefs.PreferenceStore

/**
 * 快速登录方式选择页面
 */
class QuickLoginSettingActivity : BaseTittleActivity() {

    /**
     * The three rows are the tap targets; their ids are matched in onClickView.
     */
    private lateinit var itemGesture: RelativeLayout
    private lateinit var itemTouch: RelativeLayout
    private lateinit var itemPassword: RelativeLayout

    private lateinit var tvGesture: TextView
    private lateinit var tvTouch: TextView
    private lateinit var tvPassword: TextView

    private lateinit var ivGestureChoose: ImageView
    private lateinit var ivTouchChoose: ImageView
    private lateinit var ivPasswordChoose: ImageView

    // 0: 手势密码, 1: 指纹/面容ID, 2: 密码登录
    private var selectedMode = 2

    override fun getLayoutId(): Int {
        return R.layout.activity_quick_login_setting
    }

    override fun hasTittle(): Boolean {
        return true
    }

    override fun initView() {
        toolbar.setTittle(resources.getString(R.string.me_quick_login))
        toolbar.setLeftImg(R.mipmap.ic_back)
        // The !! assertions throw during initView if the layout lacks any of these ids.
        itemGesture = findViewById(R.id.item_gesture)!!
        itemTouch = findViewById(R.id.item_touch)!!
        itemPassword = findViewById(R.id.item_password)!!
        tvGesture = findViewById(R.id.tv_gesture)!!
        tvTouch = findViewById(R.id.tv_touch)!!
        tvPassword = findViewById(R.id.tv_password)!!
        ivGestureChoose = findViewById(R.id.iv_gesture_choose)!!
        ivTouchChoose = findViewById(R.id.iv_touch_choose)!!
        ivPasswordChoose = findViewById(R.id.iv_password_choose)!!
    }

    /**
     * The activity itself is the listener for all three rows; onClickView handles their ids.
     */
    override fun initListener() {
        itemGesture.setOnClickListener(this)
        itemTouch.setOnClickListener(this)
        itemPassword.setOnClickListener(this)
    }

    /**
     * 刷新状态
     */
    private fun refreshLoginState() {
        // The enabled state of the touch label also acts as the availability flag: onClickView
        // reads it to allow or refuse the biometric option.
        tvTouch.isEnabled = BiometricHelper.canUseBiometric(this)

        // The key is "USE_GESTURE" followed by the login user name, so each account has its own
        // gesture flag. A true value wins even if biometrics are also enabled. For example,
        // gesture=true and biometric=true shows mode 0; gesture=false and biometric=false falls
        // through to mode 2.
        val isGesture = PreferenceStore.getInstance(this, "ACCOUNT")
            .get("USE_GESTURE" + AccountManager.getInstance().loginUserName, false)
        if(isGesture){
            updateSelection(0)
        } else {
            val detectEnable = BiometricHelper.isBiometricEnabled(this, AccountManager.getInstance().loginUserName)
            if (detectEnable) {
                updateSelection(1)
            } else {
                updateSelection(2)
            }
        }

    }

    /**
     * 打开手势设置
     */
    private fun openGestureSettings() {
        // Only the tick is changed before this call; the gesture flag is not written here. On
        // return, onResume re-reads the stored flags, so the tick then shows what was actually
        // saved.
        ModifyGestureActivity.start(this)
    }

    /**
     * 使用密码登录
     */
    private fun usePasswordLogin() {
        // Both flags are cleared, so the next refreshLoginState falls through to mode 2.
        PreferenceStore.getInstance(this, "ACCOUNT")
            .put("USE_GESTURE" + AccountManager.getInstance().loginUserName, false)

        BiometricHelper.setBiometricEnabled(this, AccountManager.getInstance().loginUserName, false)
    }

    /**
     * 使用指纹/面容ID登录
     */
    private fun useTouchLogin() {
        // The gesture flag is cleared as well. Because it takes priority in refreshLoginState,
        // leaving it set would keep showing mode 0.
        BiometricHelper.setBiometricEnabled(this, AccountManager.getInstance().loginUserName, true)

        PreferenceStore.getInstance(this, "ACCOUNT")
            .put("USE_GESTURE" + AccountManager.getInstance().loginUserName, false)
    }

    /**
     * This changes only the views and selectedMode; callers do the storing. A mode other than 0, 1
     * or 2 changes nothing. The chosen row shows its tick and a bold label, while the other two
     * rows are hidden or set to normal weight.
     */
    private fun updateSelection(mode: Int) {
        when (mode) {
            0 -> {
                selectedMode = 0
                ivGestureChoose.visibility = View.VISIBLE
                ivTouchChoose.visibility = View.GONE
                ivPasswordChoose.visibility = View.GONE
                tvGesture.typeface = Typeface.DEFAULT_BOLD
                tvTouch.typeface = Typeface.DEFAULT
                tvPassword.typeface = Typeface.DEFAULT
            }

            1 -> {
                selectedMode = 1
                ivGestureChoose.visibility = View.GONE
                ivTouchChoose.visibility = View.VISIBLE
                ivPasswordChoose.visibility = View.GONE
                tvGesture.typeface = Typeface.DEFAULT
                tvTouch.typeface = Typeface.DEFAULT_BOLD
                tvPassword.typeface = Typeface.DEFAULT
            }

            2 -> {
                selectedMode = 2
                ivGestureChoose.visibility = View.GONE
                ivTouchChoose.visibility = View.GONE
                ivPasswordChoose.visibility = View.VISIBLE
                tvGesture.typeface = Typeface.DEFAULT
                tvTouch.typeface = Typeface.DEFAULT
                tvPassword.typeface = Typeface.DEFAULT_BOLD
            }
        }
    }

    override fun onClickView(view: View?) {
        when (view?.id) {
            R.id.item_gesture -> {
                updateSelection(0)
                openGestureSettings()
            }
            R.id.item_touch -> {
                // If biometrics were unavailable when the screen last resumed, a toast is shown
                // and neither the tick nor the stored flags change.
                if (tvTouch.isEnabled) {
                    updateSelection(1)
                    useTouchLogin()
                } else {
                    ToastUtils.show(contentView, R.string.login_touchid_not_available)
                }
            }
            R.id.item_password -> {
                updateSelection(2)
                usePasswordLogin()
            }
        }
    }

    /**
     * The state is refreshed on each resume, not just once, so changes made on the gesture screen,
     * or in the device's biometric availability, show when the user returns.
     */
    override fun onResume() {
        super.onResume()
        refreshLoginState()
    }

    override fun setBackgroundColor(): Int {
        return ContextCompat.getColor(this, R.color.blue_light)
    }

    companion object {
        /**
         * This is a plain start with no extras; the screen reads everything it needs from stored
         * preferences.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, QuickLoginSettingActivity::class.java))
        }
    }
}
