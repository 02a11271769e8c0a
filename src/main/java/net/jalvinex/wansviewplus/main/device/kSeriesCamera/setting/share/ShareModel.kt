/*
 * Holds the share screen's state as LiveData, which the share fragment takes from its host
 * activity. selectCountryByLocale sets countryEn and countryCode from the country list entry whose
 * locale matches the application's country2.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import java.util.Locale
import country.CountryCodeLoader
import net.jalvinex.base.viewmodel.BaseViewModel
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.bean.CountryCodesBean
import net.jalvinex.wansviewplus.support.core.bean.device.ShareDeviceBean

class ShareModel : BaseViewModel() {
    val countryEn = MutableLiveData<String>()
    val countryCode = MutableLiveData<String>()
    val receiverName = MutableLiveData<String>()
    private val pendingCountryCode = MutableLiveData<String>()
    val deviceId = MutableLiveData<String>()
    val shareList = MutableLiveData<List<ShareDeviceBean>>()

    /**
     * The match ignores case through lowercase(Locale.ROOT), so "US" matches "us". The loop never
     * breaks, so the last matching entry wins. With no match, the previous values stay. Because it
     * sets value directly, it must run on the main thread.
     */
    fun selectCountryByLocale() {
        val countryCodes: ArrayList<CountryCodesBean>? =
            CountryCodeLoader.loadCountryCodes(MainApplication.getInstance())
        val list = countryCodes?.clone() as ArrayList<CountryCodesBean>
        val phoneLocal = MainApplication.getInstance().country2
        for (code in list) {
            if (TextUtils.equals(
                    code.locale.lowercase(Locale.ROOT),
                    phoneLocal.lowercase(Locale.ROOT)
                )
            ) {
                countryEn.value = code.en
                countryCode.value = code.code
            }
        }
    }
}
