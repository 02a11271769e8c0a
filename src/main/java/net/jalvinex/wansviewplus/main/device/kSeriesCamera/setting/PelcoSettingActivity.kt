/*
 * Shows and edits a camera's Pelco settings (protocol and baud rate) and sends them to the device
 * when the user leaves the screen. start passes the device id as an Intent extra, and initData
 * uses it to look up the Camera in the application's device cache and fill both fields from its
 * pelcoConfig. Baud-rate keystrokes and a returned protocol result are written straight into that
 * pelcoConfig, so it holds the pending values until onBackPressed posts them through
 * DeviceApi.updatePelcoConfig.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.common.ToastUtils

import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.DeviceApi
import net.jalvinex.wansviewplus.support.core.api.ResultCallback
import net.jalvinex.wansviewplus.support.core.device.Camera

class PelcoSettingActivity : BaseTittleActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_pelco_setting
    }

    companion object {
        /**
         * The "deviceId" key must match the one initData reads back.
         */
        fun start(context: Context, deviceId: String) {
            val intent = Intent(context, PelcoSettingActivity::class.java)
            intent.putExtra("deviceId", deviceId)
            context.startActivity(intent)
        }
    }

    private lateinit var protocolText: TextView
    private lateinit var baudRateEdit: EditText
    private lateinit var protocolItem: RelativeLayout
    var camera: Camera? = null
    protected override fun hasTittle(): Boolean {
        return true
    }
    protected override fun setBackgroundColor(): Int {
        return ContextCompat.getColor(this, R.color.blue_light)
    }
    var deviceId: String? = null
    var api: DeviceApi? = null
    /**
     * If the id is missing or not in the cache, camera stays null, so every safe call below leaves
     * the fields empty and later edits are dropped.
     */
    override fun initData() {
        api = DeviceApi(this)
        intent?.run{
            deviceId = getStringExtra("deviceId")
            camera = MainApplication.getInstance().deviceCache.get(deviceId)
        }
        protocolText.setText(camera?.pelcoConfig?.protocol)
        baudRateEdit.setText(camera?.pelcoConfig?.baudRate)
    }

    override fun initListener() {
        protocolItem.setOnClickListener(this)
        baudRateEdit.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Each change copies the whole current text into the config: typing 9600 leaves
            // baudRate as "9600". No range or format check happens here.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                camera?.pelcoConfig?.baudRate = p0.toString()
            }

        })
    }

    override fun initView() {
        toolbar.setTittle(R.string.set_pelco_config)
        toolbar.setLeftImg(R.mipmap.ic_back)
        protocolText = findViewById(R.id.tv_protocol)
        baudRateEdit = findViewById(R.id.et_baudRate)
        protocolItem = findViewById(R.id.item_protocol)
    }

    override fun onClickView(view: View?) {
        when (view?.id) {
        }
    }

    /**
     * Takes the "protocol" extra that ProtocolSettingActivity returns with RESULT_OK. Request code
     * 1 is the only case handled. The baud-rate text is also reset from the config, which fires
     * the watcher and writes the same value back.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == 1 && resultCode == Activity.RESULT_OK){
            camera?.pelcoConfig?.protocol = data?.getStringExtra("protocol").toString()
            protocolText.setText(camera?.pelcoConfig?.protocol)
            baudRateEdit.setText(camera?.pelcoConfig?.baudRate)
        }
    }

    /**
     * Back does not close the screen at once. A LOADING dialog stays up until the update call
     * reports back. Success and failure both finish the activity, and failure first shows the
     * returned message. The sent values are null when camera is null.
     */
    override fun onBackPressed() {
        progressDialogManager.show("LOADING", this)
        api?.updatePelcoConfig(deviceId, camera?.pelcoConfig?.protocol, camera?.pelcoConfig?.baudRate, object : ResultCallback<Any>{
            override fun onSuccess(result: Any?) {
                progressDialogManager.dismiss("LOADING", 0)
                finish()
            }

            override fun onFail(code: Int, message: String?) {
                progressDialogManager.dismiss("LOADING", 0)
                ToastUtils.show(message)
                finish()
            }

        })
    }


}
