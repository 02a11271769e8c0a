/*
 * Hosts device sharing as two tabbed pages, a new-account page and a share-again page, swapping
 * fragments into fragment_root. The launch helper puts the device id in the intent. initData reads
 * it, posts it into a ShareModel obtained for this activity, and opens the first page. Both
 * fragments reach that same ShareModel through the activity, and the country picker result is
 * written into it too. currentPage tracks the shown page, so back on the second page returns to
 * the first tab instead of closing.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import app.dialog.InviteExplanationDialog
import viewmodel.ViewModelUtils
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.main.account.CountryCodeActivity
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity

class ShareDeviceActivity : BaseTittleActivity() {
    private lateinit var tabTitle: TabLayout

    lateinit var shareModel: ShareModel

    companion object ShareDeviceLauncher {
        fun launch(context: Context, deviceId: String) {
            val intent = Intent(context, ShareDeviceActivity::class.java)
            intent.putExtra("deviceId", deviceId)
            context.startActivity(intent)
        }
    }

    private var firstFragment: ShareDeviceFirstFragment? = null
    private var secondFragment: ShareDeviceSecondFragment? = null
    private var deviceId: String? = null
    private var currentPage = 0

    private val emailType = "email"
    private val phoneType = "phone"
    private val allyType = "ally"

    private var currentType = ""

    override fun getLayoutId(): Int = R.layout.activity_share_device

    override fun hasTittle() = true

    /**
     * Setting shareModel before the first switchFragment matters, because the fragment reads this
     * lateinit field when building its view.
     */
    override fun initData() {
        super.initData()
        deviceId = intent.getStringExtra("deviceId")
        shareModel = ViewModelUtils.getViewModel(this, ShareModel::class.java)
        shareModel.deviceId.postValue(deviceId)
        firstFragment = ShareDeviceFirstFragment()
        switchFragment(firstFragment!!)
    }

    override fun initView() {
        super.initView()
        toolbar.setLeftImg(R.mipmap.ic_back)
        toolbar.setTittle(getString(R.string.set_share_device))
        toolbar.setRightImg(R.mipmap.ic_know_more_dark)
        tabTitle = findViewById<View>(R.id.tl_title) as TabLayout
        tabTitle.addTab(tabTitle.newTab().setText(R.string.set_new_account))
        tabTitle.addTab(tabTitle.newTab().setText(R.string.set_share_again))
        // Tab 0 shows the first page; any other position, including a null tab, shows the second.
        tabTitle.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab?.position) {
                    0 -> {
                        showFirstPage()
                    }
                    else -> {
                        showSecondPage()
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }
        })

    }

    /**
     * Only request code 1 with RESULT_OK is handled. Its currentName and currentCode extras become
     * the model's countryEn and countryCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            intent?.let {
                val countryEn = it.getStringExtra("currentName")
                val countryCode = it.getStringExtra("currentCode")
                shareModel.countryEn.postValue(countryEn)
                shareModel.countryCode.postValue(countryCode)
            }
        }
    }


    fun openCountryPicker() {
        CountryCodeActivity.launch(this, shareModel.countryCode.value, false)
    }

    /**
     * The second fragment is dropped so the next visit creates a fresh one, while the first
     * fragment is reused.
     */
    private fun showFirstPage() {
        if (null == firstFragment) {
            firstFragment = ShareDeviceFirstFragment()
        }
        secondFragment = null
        switchFragment(firstFragment!!)
        currentPage = 0
    }

    /**
     * The explanation dialog opens first only when currentType equals "ally". receiverName is then
     * cleared before the page is shown.
     */
    fun showSecondPage() {
        if (TextUtils.equals(currentType, allyType)) {
            showExplanationDialog()
        }
        shareModel.receiverName.postValue("")
        if (null == secondFragment) {
            secondFragment = ShareDeviceSecondFragment()
        }
        switchFragment(secondFragment!!)
        currentPage = 1

    }

    /**
     * Selecting tab 0 triggers the tab listener, which calls showFirstPage and resets currentPage
     * to 0.
     */
    override fun onBackPressed() {
        if (currentPage == 1) {
            val firstTab = tabTitle.getTabAt(0)
            firstTab?.select()
        } else {
            finish()
        }
    }

    /**
     * commitNowAllowingStateLoss runs the replacement immediately and does not throw if state is
     * already saved. The four animations cover enter, exit and their pop counterparts.
     */
    fun switchFragment(fragment: Fragment) {
        val ft = supportFragmentManager.beginTransaction()
        ft.setCustomAnimations(
            R.anim.slide_right_in,
            R.anim.slide_left_out,
            R.anim.slide_left_in,
            R.anim.slide_right_out
        )
        ft.replace(R.id.fragment_root, fragment)
        ft.commitNowAllowingStateLoss()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.rl_right -> showExplanationDialog()
        }
    }

    fun showExplanationDialog() {
        val dialog = InviteExplanationDialog(this)
        dialog.show()
    }
}
