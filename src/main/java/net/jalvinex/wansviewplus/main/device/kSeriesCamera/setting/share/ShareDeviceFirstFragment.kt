/*
 * Runs the new-account sharing page: the user types an email, an id or a digit-only phone number,
 * and confirming sends a share request for the activity's device. The fragment data-binds its
 * layout to the host ShareDeviceActivity and its ShareModel. It reads the device id and country
 * code from that model and posts the receiver name into it. submitAccount classifies the input,
 * shows a wait dialog and calls UserApiUnit.shareDevice. It then either opens a success dialog
 * whose confirm closes the activity or puts the server message on the input.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.dialog.DialogManager
import app.dialog.InviteSuccessDialog
import crash.EmailChecker
import crash.Logger
import java.util.regex.Pattern
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.databinding.FragmentShareDeviceFirstBinding
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ResultCallback
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit
import net.jalvinex.wansviewplus.support.core.bean.device.ShareDeviceBean
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText

class ShareDeviceFirstFragment : Fragment() {
    private var binding: FragmentShareDeviceFirstBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, where binding is nulled; calling it
     * outside that span throws.
     */
    private fun requireBinding() = binding!!

    var userNameInput: MaterialEditText? = null
    var regionInput: MaterialEditText? = null
    var confirmButton: AppCompatButton? = null
    var closeIcon: ImageView? = null
    private var shouldFinish = false
    val dialogManager: DialogManager = DialogManager.getInstance()
    lateinit var mViewModel: ShareModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_share_device_first, container, false
        )
        requireBinding().lifecycleOwner = this
        // The host must be ShareDeviceActivity, since the cast throws for any other context.
        requireBinding().shareDeviceActivity = context as ShareDeviceActivity
        mViewModel = (context as ShareDeviceActivity).shareModel
        requireBinding().setShareModel(mViewModel)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        Logger.debug("FirstFragment", "resume")
        if (shouldFinish) {
            requireBinding().shareDeviceActivity?.finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        userNameInput = view.findViewById(R.id.editText_userName)
        regionInput = view.findViewById(R.id.met_region)
        confirmButton = view.findViewById(R.id.btn_confirm)
        closeIcon = view.findViewById(R.id.iv_know)
        setupInput()

        confirmButton?.setOnClickListener {
            submitAccount()
        }
        closeIcon?.setOnClickListener {
            requireBinding().shareDeviceActivity?.showExplanationDialog()

        }
    }

    private fun showSuccessDialog(bean: ShareDeviceBean) {
        // Returns without a dialog when the view was destroyed before the request finished.
        val shareActivity = binding?.shareDeviceActivity ?: return
        val dialog = InviteSuccessDialog(shareActivity, bean)
        dialog.setListener(object : InviteSuccessDialog.InviteSuccessListener {
            override fun onConfirm() {
                shareActivity.finish()
            }
        })
        dialog.show()
    }

    private fun submitAccount() {
        // The wait dialog is shown before validation; input matching no type dismisses it and
        // returns.
        dialogManager.show("wait", activity)
        // Checks run in the order email, id, phone, so input passing the email check is never
        // tested as an id or phone.
        var type: String
        val userName = userNameInput?.text.toString().trim()
        var name = if (EmailChecker.isValidEmail(userName)) {
            type = "email"
            userName
        } else if (isAllyId(userName)) {
            type = "ally"
            userName
        } else if (isPhoneNumber(userName)) {
            var countryCode: String? = null
            type = "phone"
            mViewModel.countryCode.value?.let {
                // With country code "1" and input "5551234", formatCountryCode gives "0001" and
                // the name sent is "00015551234".
                countryCode = formatCountryCode(it)
            }
            "$countryCode$userName"
        } else {
            dialogManager.dismiss("wait", 1)
            return
        }
        // receiverName is posted before the request, so it is set even if the share fails.
        mViewModel.receiverName.postValue(name)
        val deviceId = mViewModel.deviceId.value
        // The device comes from the app's device cache, looked up by the id the activity posted,
        // and its prodName goes with the request.
        val device = MainApplication.getInstance().deviceCache.get(deviceId)
        UserApiUnit(activity).shareDevice(
            deviceId,
            name,
            type,
            device.prodName,
            object : ResultCallback<ShareDeviceBean> {
                override fun onSuccess(bean: ShareDeviceBean?) {
                    dialogManager.dismiss("wait", 1)
                    bean?.let {
                        showSuccessDialog(it)
                    }
                }

                // The server message is shown as the input's error so the user can edit and
                // resubmit.
                override fun onFail(code: Int, message: String?) {
                    dialogManager.dismiss("wait", 1)
                    userNameInput?.error = message
                }
            })
    }

    // Pads the country code with leading zeros to four digits
    private fun formatCountryCode(countryCode: String): String {
        return when (countryCode.length) {
            1 -> "000$countryCode"
            // For example "86" becomes "0086". Codes of four or more characters, or an empty code,
            // pass through unchanged.
            2 -> "00$countryCode"
            3 -> "0$countryCode"
            else -> countryCode
        }

    }

    private fun setupInput() {
        mViewModel.selectCountryByLocale()
        userNameInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Confirm is enabled only while the field holds any text, whitespace included.
                confirmButton?.isEnabled = !TextUtils.isEmpty(s)

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    private fun isAllyId(account: String): Boolean {
        val pattern = "^[AGW][A-HJ-NP-Z2-9]{15}$"
        return Pattern.compile(pattern)
            .matcher(account)
            .matches()
    }

    private fun isPhoneNumber(account: String): Boolean {
        // Accepts digits only, with no plus sign or spaces; the empty string also matches.
        val pattern = "^[0-9]*$"
        return Pattern.compile(pattern)
            .matcher(account)
            .matches()
    }
}
