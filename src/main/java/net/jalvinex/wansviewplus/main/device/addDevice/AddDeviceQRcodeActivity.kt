/*
 * Shows a QR code image passed in as raw bytes and closes the screen when that image is tapped.
 * `start` puts the bytes in the intent extra "imageData", and `initData` reads them back and hands
 * them to `ImageLoader`. `iv_qr_code` is `lateinit` and is set only in `initView`, so `initView`
 * must run before `initData` and `initListener`, or they throw.
 */
package net.jalvinex.wansviewplus.main.device.addDevice

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import app.common.ImageLoader
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity

class AddDeviceQRcodeActivity : BaseTittleActivity() {

    private var imageData: ByteArray? = null
    private lateinit var iv_qr_code: ImageView

    companion object {
        /**
         * The key "imageData" must match the one read in `initData`.
         */
        fun start(context: Context, imageData: ByteArray) {
            val intent = Intent(context, AddDeviceQRcodeActivity::class.java)
            intent.putExtra("imageData", imageData)
            context.startActivity(intent)
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_device_qrcode
    }

    override fun hasTittle(): Boolean {
        return false
    }

    override fun initData() {
        // This is null when the activity was started without the extra, for example not through
        // `start`.
        imageData = intent?.getByteArrayExtra("imageData")
        ImageLoader.getInstance().loadBytes(this, imageData, iv_qr_code)
    }

    override fun initListener() {
        // Tapping the QR image finishes the activity.
        iv_qr_code.setOnClickListener(this::onBackClick)
    }

    override fun initView() {
        iv_qr_code = findViewById<View>(R.id.iv_qr_code) as ImageView
    }

}
