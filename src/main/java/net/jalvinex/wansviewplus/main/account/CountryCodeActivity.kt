/*
 * Shows a searchable list of country codes and hands the tapped entry back to the caller as an
 * activity result. launch starts the screen with the current code and a registered flag. initView
 * loads the codes into the view model and attaches the adapter. Each edit of the search box
 * cancels any running SearchTask and starts a new one, which filters by English name off the main
 * thread. The task posts its result to the view model's live data, and the countryCodes binding
 * adapter copies that list into the RecyclerView adapter.
 */
package net.jalvinex.wansviewplus.main.account

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.DensityUtils
import kotlin.jvm.JvmStatic
import net.jalvinex.base.activity.BaseVMActivity
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.CountryCodeModel
import net.jalvinex.wansviewplus.databinding.ActivityCountryCodeBinding
import net.jalvinex.wansviewplus.main.account.adapter.CountryCodeAdapter
import net.jalvinex.wansviewplus.support.core.bean.CountryCodesBean
import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.Locale

class CountryCodeActivity : BaseVMActivity<ActivityCountryCodeBinding, CountryCodeModel>() {

    private var searchIcon: Drawable? = null
    private var clearIcon: Drawable? = null
    private var searchTask: SearchTask? = null
    private lateinit var countryCodeAdapter: CountryCodeAdapter

    companion object {
        @JvmStatic
        @BindingAdapter("countryCodes")
        fun setCountryCodes(recyclerView: RecyclerView, list: List<CountryCodesBean>?) {
            if (list != null) {
                val countryCodeList = ArrayList<CountryCodesBean>()
                for (record in list) {
                    countryCodeList.add(record)
                }
                (recyclerView.adapter as CountryCodeAdapter).countryCodes = countryCodeList
            }
        }

        /**
         * Kept in the companion, so one value is shared by every instance of this activity;
         * initView overwrites it from the launching intent.
         */
        private var registered = false

        fun launch(activity: Activity, currentCode: String?, isRegistered: Boolean) {
            val intent = Intent(activity, CountryCodeActivity::class.java)
            intent.putExtra("currentCode", currentCode)
            intent.putExtra("isRegistered", isRegistered)
            // Request code 1 is what the caller's onActivityResult receives together with the
            // extras set in onItemClick.
            activity.startActivityForResult(intent, 1)
        }
    }

    private inner class SearchTask(private val searchKey: String) :
            AsyncTask<List<CountryCodesBean>?, Void, List<CountryCodesBean>?>() {

        /**
         * Cleared by the watcher when a newer search starts, so a superseded task returns nothing
         * and posts nothing even if cancellation comes too late.
         */
        private var isActive = true

        override fun doInBackground(vararg lists: List<CountryCodesBean>?): List<CountryCodesBean>? {
            if (!isActive) {
                return null
            }
            if (!TextUtils.isEmpty(searchKey)) {
                // LinkedHashSet keeps the records in source order while dropping entries that
                // compare equal.
                val resultList = LinkedHashSet<CountryCodesBean>()
                // Characters up to and including space are trimmed, so " Chi " becomes "chi" and
                // matches both "china" and "chile". A key of only spaces is not empty, trims to
                // "", and matches every record with a non-empty name.
                val lowerCaseKey = searchKey.lowercase(Locale.ROOT).trim { it <= ' ' }
                // Needs a non-null first argument; the watcher only executes after checking that
                // viewModel.countryCodes is non-empty.
                for (record in lists[0]!!) {
                    var lowerR: String? = null
                    val text = record.en
                    if (text != null) {
                        lowerR = text.lowercase(Locale.ROOT).trim { it <= ' ' }
                    }
                    if (!TextUtils.isEmpty(lowerR) && lowerR!!.contains(lowerCaseKey)) {
                        resultList.add(record)
                    }
                }
                return ArrayList(resultList)
            } else {
                // An empty key returns the full list, restoring the unfiltered view.
                return viewModel.countryCodes
            }
        }

        override fun onPostExecute(result: List<CountryCodesBean>?) {
            super.onPostExecute(result)
            if (isActive) {
                // Runs on the main thread after doInBackground; the isActive check keeps a stale
                // task from overwriting newer results.
                viewModel.countryCodesLiveData.postValue(result)
            }
        }

        fun setActive(active: Boolean) {
            isActive = active
        }
    }

    override fun initView() {
        binding.setActivity(this)
        binding.setModel(viewModel)
        if (null != intent) {
            viewModel.loadCountryCodes(intent.getStringExtra("currentCode"))
            registered = intent.getBooleanExtra("isRegistered", false)
        }

        countryCodeAdapter = CountryCodeAdapter(this)
        binding.countryList.adapter = countryCodeAdapter
        binding.countryList.layoutManager = LinearLayoutManager(this)

        searchIcon = ContextCompat.getDrawable(this, R.mipmap.icon_search);
        // The drawable needs explicit bounds (24dp square here) because
        // setCompoundDrawablesRelative draws with the drawable's own bounds.
        searchIcon?.setBounds(0, 0, DensityUtils.dpToPx(this, 24), DensityUtils.dpToPx(this, 24));
        binding.editText.setCompoundDrawablesRelative(searchIcon, null, null, null)
    }

    /**
     * Empty defaults so subclasses override only the callbacks they need.
     */
    abstract inner class SimpleTextWatcher : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {
        }
    }

    private inner class SearchTextWatcher : SimpleTextWatcher() {

        override fun afterTextChanged(s: Editable) {
            super.afterTextChanged(s)
            if (TextUtils.isEmpty(s.toString())) {
                binding.editText.setCompoundDrawablesRelative(searchIcon, null, null, null);
            } else {
                binding.editText.setCompoundDrawablesRelative(searchIcon, null, clearIcon, null);
            }
            val countryCodes = viewModel.countryCodes
            // The icon is still updated, but no search runs until codes have loaded.
            if (countryCodes == null || countryCodes.isEmpty()) {
                return
            }

            // The old task is deactivated before cancelling so its result is dropped even if it
            // has already finished computing.
            if (searchTask != null) {
                searchTask!!.setActive(false)
                searchTask!!.cancel(true)
            }

            searchTask = SearchTask(s.toString())
            searchTask?.execute(viewModel.countryCodes)
        }
    }

    override fun initListener() {
        // Clearing the text fires the watcher with an empty key, which brings back the full list.
        binding.hintText.setOnClickListener { v -> binding.editText.setText(""); }
        countryCodeAdapter.itemClickListener = (object : CountryCodeAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, countryCode: CountryCodesBean) {
                val intent = Intent()
                intent.putExtra("currentName", countryCode.countryName)
                intent.putExtra("currentCode", countryCode.code)
                intent.putExtra("locale", countryCode.locale)
                intent.putExtra("continent", countryCode.continent)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })

        binding.editText.clearFocus();
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_country_code
    }

    /**
     * One watcher per activity instance; it is public, so it can be reached through the activity
     * object handed to the binding.
     */
    val textWatcher: TextWatcher = SearchTextWatcher()

    override fun getViewModelClass(): Class<CountryCodeModel> {
        return CountryCodeModel::class.java
    }
}
