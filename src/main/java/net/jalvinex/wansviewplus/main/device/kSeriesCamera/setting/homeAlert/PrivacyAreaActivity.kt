/*
 * Lets the user mark a privacy region on a camera snapshot, switch it on or off, and send it to
 * the device when leaving the screen. initView binds the views and the switch listener, and
 * initData then loads the cached Camera and calls setupAreaView, which needs areaImageView already
 * bound. The region moves between the device and the view as "left,top,right,bottom" in parts per
 * ten thousand of the view size. setupAreaView converts stored values to pixels, and
 * saveAreaConfig converts the selection back. The cached Camera's privateRegionConfig is read on
 * open and updated only after a successful save.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert

import android.graphics.RectF
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.ImageLoader
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.DeviceApi
import net.jalvinex.wansviewplus.support.core.api.ResultCallback
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.customview.AreaSelectionImageView

class PrivacyAreaActivity : BaseTittleActivity(){
    private lateinit var deviceId: String
    private lateinit var camera: Camera

    private lateinit var areaImageView:AreaSelectionImageView
    private lateinit var resetButton:ImageView
    private lateinit var areaSwitch:SwitchCompat
    private lateinit var bottomLayout:ConstraintLayout
    override fun initData() {
        super.initData()
        deviceId=intent.getStringExtra("deviceId").toString()
        // The Camera comes from the shared device cache, so the config written back after saving
        // is what the next opening of this screen reads.
        camera= MainApplication.getInstance().deviceCache.get(deviceId)
        setupAreaView()
    }

    override fun initView() {
        super.initView()
        toolbar.setLeftImg(R.mipmap.ic_back)
        toolbar.setTittle(getString(R.string.set_privacy_area))
        areaImageView=findViewById(R.id.asImageView)
        resetButton=findViewById(R.id.iv_reset)
        resetButton.setOnClickListener(this)
        areaSwitch=findViewById(R.id.sc_privacy_area_switch)
        bottomLayout=findViewById(R.id.cl_bottom)
        // The switch only shows or hides the bottom controls; the rectangle is still sent on save,
        // with the switch state as the enable flag.
        areaSwitch.setOnCheckedChangeListener { button, checked ->
            if (checked){
                bottomLayout.visibility=View.VISIBLE
            }else{
                bottomLayout.visibility=View.GONE
            }
        }

    }


    override fun onBackPressed() {
        super.onBackPressed()

        // A save request is sent on every back press, with the current rectangle and switch state,
        // even if nothing changed.
        saveAreaConfig()
    }
    override fun onClickView(v: View?) {
        super.onClickView(v)
        when(v){
            resetButton->{
                areaImageView.selectCenter()
            }
        }
    }

    private fun setupAreaView() {
        // Posting waits for layout so measuredWidth and measuredHeight are real sizes rather than
        // zero.
        areaImageView.post {
            val iw = areaImageView.measuredWidth
            val ih = areaImageView.measuredHeight

            // With no stored area the default is the middle half, e.g. an 800x400 view gives
            // 200,100,600,300.
            var left = (iw / 4f)
            var top = (ih / 4f)
            var right = (iw / 4f ) * 3
            var bottom = (ih / 4f) * 3
            camera.privateRegionConfig?.let {
                if(it.areas!!.size>0){
                    //区域格式为 "左,上,右,下"，以图片尺寸的万分比表示
                    val areaArr = it.areas!![0].split(",")
                    // Only the first stored area is used; e.g. "2500,2500,7500,7500" on an
                    // 800-pixel width gives left = 2500*800/10000 = 200.
                    val areaLeft = areaArr[0].toFloat()*iw /10000
                    left =areaLeft.toFloat()
                    top =  areaArr[1].toFloat()*ih/10000
                    right = areaArr[2].toFloat()*iw/10000
                    bottom = areaArr[3].toFloat()*ih/10000
                }
                // The device marks enabled as the string "1"; visibility is also set directly here
                // so it matches the switch.
                areaSwitch.isChecked=it.enable=="1"
                if (areaSwitch.isChecked){
                    bottomLayout.visibility=View.VISIBLE
                }else{
                    bottomLayout.visibility=View.GONE
                }
            }
            areaImageView.setArea(RectF(left, top, right, bottom))

            // The area is set before the snapshot loads; if the URL request fails the dialog
            // closes and the image stays empty.
            progressDialogManager.show(TAG,this)
            DeviceApi(MainApplication.getInstance()).getSnapshotUrl( camera.gatewayUrl, deviceId,object :ResultCallback<String>{
                override fun onFail(code: Int, msg: String?) {
                    progressDialogManager.dismiss(TAG, 1)
                }

                override fun onSuccess(obj: String?) {
                    progressDialogManager.dismiss(TAG, 1)
                    ImageLoader.getInstance().loadUrlWithContext(MainApplication.getInstance(), obj,areaImageView)
                }
            })
        }
    }
    private fun saveAreaConfig() {

        //图片显示区域实际大小
        val iw = areaImageView.measuredWidth
        val ih = areaImageView.measuredHeight

        //选择区域换算成图片尺寸的万分比
        val l = (areaImageView.targetRect.left*10000f / iw).toInt()
        val t = (areaImageView.targetRect.top*10000f / ih).toInt()
        val r = (areaImageView.targetRect.right *10000f/ iw).toInt()
        val b = (areaImageView.targetRect.bottom*10000f / ih).toInt()
        progressDialogManager.show(TAG,this)
        // The device receives a list holding a single area string plus "1" or "0" for enabled.
        DeviceApi(this).setPrivateRegion(deviceId, if (areaSwitch.isChecked)"1"else"0", listOf("$l,$t,$r,$b"),object :ResultCallback<Any>{
            override fun onFail(code: Int, msg: String?) {
                progressDialogManager.dismiss(TAG, 1)
            }

            override fun onSuccess(obj: Any?) {
                progressDialogManager.dismiss(TAG, 1)
                // The cached config changes only on success, so after a failed save the next
                // opening shows the old region.
                camera.privateRegionConfig?.areas = arrayListOf("$l,$t,$r,$b")
                camera.privateRegionConfig?.enable=if (areaSwitch.isChecked)"1"else"0"
            }
        })


    }

    override fun hasTittle(): Boolean {
       return true
    }

    override fun getLayoutId(): Int {
       return R.layout.activity_privacy_area
    }


}
