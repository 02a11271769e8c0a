/*
 * Loads country codes, marks the one matching the caller's current code as selected, and publishes
 * the list through countryCodesLiveData and the countryCodes field. Progress is reported through
 * the inherited loading state. A non-empty result from a first direct load is used at once;
 * otherwise an AsyncTask loads again in the background and delivers the result on the main thread.
 */
package net.jalvinex.wansviewplus

import android.os.AsyncTask
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import state.LoadingState
import country.CountryCodeLoader
import net.jalvinex.base.viewmodel.BaseViewModel
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.bean.CountryCodesBean

class CountryCodeModel : BaseViewModel() {
    var countryCodes: List<CountryCodesBean>? = null
    val countryCodesLiveData = MutableLiveData<List<CountryCodesBean>?>()

    /**
     * Loading state is set through value, which LiveData allows only on the main thread, so this
     * must be called there; the first load runs on the calling thread.
     */
    fun loadCountryCodes(currentCode: String?) {
        val countryCodes = CountryCodeLoader.loadCountryCodes(MainApplication.getInstance())
        if (countryCodes != null && countryCodes.isNotEmpty()) {
            mutableState.value = LoadingState.Loading(true)

            for (codesBean in countryCodes) {
                // TextUtils.equals treats two nulls as equal, so a null currentCode selects only
                // the beans whose code is also null.
                codesBean.isSelected = TextUtils.equals(currentCode, codesBean.code)
            }
            mutableState.value = LoadingState.Loading(false)
            countryCodesLiveData.postValue(countryCodes)
            this.countryCodes = countryCodes
        } else {
            CountryCodeLoadTask(currentCode).execute()
        }
    }

    inner class CountryCodeLoadTask constructor(val currentCode: String?) :
            AsyncTask<Void, Void, List<CountryCodesBean>>() {
        override fun doInBackground(vararg voids: Void): List<CountryCodesBean> {
            return CountryCodeLoader.loadCountryCodes(MainApplication.getInstance())
        }

        override fun onPostExecute(beans: List<CountryCodesBean>) {
            super.onPostExecute(beans)
            for (codesBean in beans) {
                codesBean.isSelected = TextUtils.equals(currentCode, codesBean.code)
            }
            mutableState.value = LoadingState.Loading(false)
            countryCodesLiveData.postValue(beans)
            countryCodes = beans
        }

        override fun onPreExecute() {
            super.onPreExecute()
            mutableState.value = LoadingState.Loading(true)
            // Posting null before the background load lets observers clear any earlier list while
            // loading.
            countryCodesLiveData.postValue(null)
            countryCodes = null
        }


    }


}
