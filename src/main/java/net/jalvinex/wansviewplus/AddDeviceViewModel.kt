/*
 * Builds the display data for one add-device entry from a bind type. The constructor takes the
 * icon, title and tips from the DeviceInfoDictionary entry for that bind type, and caller-given
 * tips override the stored ones. intoWebView opens the stored url in whichever app handles viewing
 * it.
 */
package net.jalvinex.wansviewplus

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.annotation.DrawableRes
import net.jalvinex.base.viewmodel.BaseCustomViewModel
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.AppConfig
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary

class AddDeviceViewModel : BaseCustomViewModel {
    var tittle: String = ""

    var tips: String = ""
    var isShowVideo: Boolean = false
    var bindType: Int = 0
    var url: String = ""

    @DrawableRes
    var iconRes: Int = 0

    @JvmOverloads
    constructor(bindType: Int, constTips: String = "", isShowVideo: Boolean = false, url: String = "") : super() {
        this.bindType = bindType
        val addDeviceInfoDataBean =
            DeviceInfoDictionary.getAddDeviceDataList()[bindType]
        iconRes = addDeviceInfoDataBean.iconRes
        // Bind type 3 takes the card title when the config check holds
        tittle = if(AppConfig.isHomeguardLive()&&bindType==3){
            MainApplication.getInstance().getString(R.string.add_device_card)
        }else{
            MainApplication.getInstance().getString(addDeviceInfoDataBean.tittle)
        }
        // Tips come from constTips when it is non-empty. Otherwise a tipsRes of 0 means the
        // entry's plain tips string is used, and any other value is resolved as a string resource.
        this.tips = if (TextUtils.isEmpty(constTips)) {
            if (addDeviceInfoDataBean.tipsRes == 0) addDeviceInfoDataBean.tips else MainApplication.getInstance().getString(
                addDeviceInfoDataBean.tipsRes)
        } else {
            constTips
        }
        this.isShowVideo = isShowVideo
        this.url = url
    }

    fun intoWebView() {
        val uri = Uri.parse(url)
        val intent = Intent("android.intent.action.VIEW", uri)
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        MainApplication.getInstance().startActivity(intent)
    }
}
