/*
 * Lets the user pick one of three protocol values, "auto", "d" or "p", marks the choice with a
 * check image, and hands it back to the caller on back press. The starting value comes from the
 * "protocol" extra. Each row click runs selectProtocol, which updates both the field and the check
 * marks. onBackPressed then returns the field as the "protocol" result extra with RESULT_OK.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity

class ProtocolSettingActivity : BaseTittleActivity() {
    override fun getLayoutId() = R.layout.activity_protocol_setting

    companion object {
    }

    private lateinit var autoItem: RelativeLayout
    private lateinit var dItem: RelativeLayout
    private lateinit var pItem: RelativeLayout
    private lateinit var autoChoose: ImageView
    private lateinit var dChoose: ImageView
    private lateinit var pChoose: ImageView
    protected override fun hasTittle(): Boolean {
        return true
    }
    protected override fun setBackgroundColor(): Int {
        return ContextCompat.getColor(this, R.color.blue_light)
    }
    var protocol: String? = null
    /**
     * selectProtocol touches views, so initView must have bound them first. Input is lowercased
     * only for matching: "AUTO" becomes "auto", while an unknown value such as "x" is kept as
     * given and no mark changes.
     */
    override fun initData() {
        intent?.run {
            protocol = getStringExtra("protocol")
            selectProtocol(protocol?.lowercase())
        }
    }

    override fun initListener() {
        autoItem.setOnClickListener(this)
        dItem.setOnClickListener(this)
        pItem.setOnClickListener(this)
    }

    /**
     * For a matched value exactly one check image is left visible. A null or unmatched p changes
     * neither protocol nor the images.
     */
    private fun selectProtocol(p: String?) {
        when(p){
            "auto"->{
                protocol = "auto"
                autoChoose.visibility = View.VISIBLE
                dChoose.visibility = View.GONE
                pChoose.visibility = View.GONE
            }
            "d"->{
                protocol = "d"
                autoChoose.visibility = View.GONE
                dChoose.visibility = View.VISIBLE
                pChoose.visibility = View.GONE
            }
            "p"->{
                protocol = "p"
                autoChoose.visibility = View.GONE
                dChoose.visibility = View.GONE
                pChoose.visibility = View.VISIBLE
            }
        }
    }

    override fun initView() {
        toolbar.setTittle("Protocol")
        toolbar.setLeftImg(R.mipmap.ic_back)
        autoItem = findViewById(R.id.item_auto)
        dItem = findViewById(R.id.item_d)
        pItem = findViewById(R.id.item_p)
        autoChoose = findViewById(R.id.iv_auto_choose)
        dChoose = findViewById(R.id.iv_d_choose)
        pChoose = findViewById(R.id.iv_p_choose)
    }

    /**
     * Back always reports RESULT_OK, even when nothing was tapped, so the caller gets the original
     * or the selected value. protocol is null if the extra was absent.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("protocol", protocol)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onClickView(view: View?) {
        when (view?.id) {
            R.id.item_auto->{
                selectProtocol("auto")
            }
            R.id.item_d->{
                selectProtocol("d")
            }
            R.id.item_p->{
                selectProtocol("p")
            }
        }
    }
}
