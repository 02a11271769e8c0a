/*
 * Lists accounts that already receive shared devices, minus those that already have the selected
 * device, and shares that device with the account the user taps. onCreateView takes the ShareModel
 * from the host ShareDeviceActivity. onViewCreated then wires the list and pull-to-refresh and
 * starts loadShareAccounts, which filters every share against the model's deviceId and pushes the
 * result into the adapter. A tap runs shareDevice, which shows a "wait" dialog, calls the share
 * API and, on success, opens an InviteSuccessDialog whose confirm button finishes the host
 * activity.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.DialogManager
import app.dialog.InviteSuccessDialog
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.databinding.FragmentShareDeviceSecondBinding
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter.TimezoneDecoration
import net.jalvinex.wansviewplus.support.core.api.ResultCallback
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit
import net.jalvinex.wansviewplus.support.core.bean.device.ShareDeviceBean
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class ShareDeviceSecondFragment : Fragment() {

    private lateinit var binding: FragmentShareDeviceSecondBinding
    lateinit var mViewModel: ShareModel
    private var recyclerView: RecyclerView? = null
    /**
     * The setter is private, so other classes can read the refresh layout but only this fragment
     * assigns it.
     */
    var refreshLayout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout? = null
        private set
    lateinit var adapter: ShareAccountAdapter
    lateinit var noData: ImageView
    /**
     * The "wait" tag passed to show must match the one passed to dismiss in the share callbacks.
     */
    val dialogManager: DialogManager = DialogManager.getInstance()

    /**
     * When the binding has no activity, the dialog is never built and the null-safe calls skip
     * setListener and show.
     */
    private fun showConfirmDialog(bean: ShareDeviceBean) {
        var inviteSuccessDialog: InviteSuccessDialog? = null
        binding.activity?.let { activity ->
            inviteSuccessDialog = InviteSuccessDialog(activity, bean)
        }
        inviteSuccessDialog?.setListener(object : InviteSuccessDialog.InviteSuccessListener {
            override fun onConfirm() {
                // Confirming closes the whole host activity, not just this fragment.
                binding.activity?.finish()
            }
        })
        inviteSuccessDialog?.show()
    }

    /**
     * Both callbacks dismiss the "wait" dialog, so it never stays up. A failure or a null result
     * shows nothing further.
     */
    private fun shareDevice(bean: ShareDeviceBean) {
        dialogManager.show("wait", activity)
        val receiveName = bean.receiverName
        val receiverType = bean.receiverType
        // postValue is asynchronous, so observers of receiverName see the new name after this
        // method returns.
        mViewModel.receiverName.postValue(receiveName)
        val deviceId = mViewModel.deviceId.value
        // The product name sent with the request comes from the application's device cache, keyed
        // by the selected deviceId.
        val device = MainApplication.getInstance().deviceCache[deviceId]
        UserApiUnit(activity).shareDevice(
            deviceId,
            receiveName,
            receiverType,
            device.prodName,
            object : ResultCallback<ShareDeviceBean?> {
                override fun onSuccess(shareDeviceBean: ShareDeviceBean?) {
                    dialogManager.dismiss("wait", 1)
                    if (shareDeviceBean == null) {
                        return
                    }
                    showConfirmDialog(shareDeviceBean)
                }

                override fun onFail(i: Int, s: String?) {
                    dialogManager.dismiss("wait", 1)
                }
            })
    }

    /**
     * The first pass collects receiver names that already have the selected device. The second
     * pass keeps every share with a non-empty name, removes those names and keeps only the first
     * share for each name. For example, with the selected device dev1 and shares (dev1, amy),
     * (dev2, amy), (dev2, bob) and (dev3, bob), the first pass gives [amy] and the result is the
     * single share (dev2, bob).
     */
    private fun loadShareAccounts() {
        refreshLayout?.isRefreshing = true
        UserApiUnit(activity).getDeviceShares("",
            object : ResultCallback<List<ShareDeviceBean>?> {
                override fun onSuccess(shareDeviceBeans: List<ShareDeviceBean>?) {
                    refreshLayout?.isRefreshing = false
                    if (shareDeviceBeans == null) {
                        return
                    }
                    /**
                     * 当前设备已共享的接收者名称
                     */
                    val receiverNamesForSelectDevice: MutableList<String> = mutableListOf()
                    for (shareDeviceBean in shareDeviceBeans) {
                        if (!TextUtils.equals(
                                shareDeviceBean?.deviceId,
                                mViewModel.deviceId.value
                            )
                        ) {
                            continue
                        }
                        if (TextUtils.isEmpty(shareDeviceBean?.receiverName.toString())) {
                            continue
                        }
                        receiverNamesForSelectDevice.add(shareDeviceBean?.receiverName.toString())
                    }

                    /**
                     * 去掉接收者为空、已共享给当前设备及重复的接收者
                     */
                    val receiverNames: MutableList<ShareDeviceBean> = mutableListOf()
                    for (bean in shareDeviceBeans) {
                        // Checking receiverName directly skips both null and empty names.
                        if (TextUtils.isEmpty(bean?.receiverName)) {
                            continue
                        }
                        receiverNames.add(bean)
                    }
                    val unsharedBeans = receiverNames.filter {
                        !receiverNamesForSelectDevice.contains(it?.receiverName)
                    }.distinctBy {
                        it?.receiverName
                    }
                    // The no-data image is shown only when no eligible account remains.
                    if (unsharedBeans.isEmpty()) {
                        noData.visibility = View.VISIBLE
                    } else {
                        noData.visibility = View.GONE
                    }
                    adapter.updateData(unsharedBeans as MutableList<ShareDeviceBean>)
                }

                override fun onFail(i: Int, msg: String) {
                    // A failed load only stops the spinner and leaves the current list as it is.
                    refreshLayout?.isRefreshing = false
                }
            })
    }

    private fun reload() {
        loadShareAccounts()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_share_device_second,
                container,
                false
            ) as FragmentShareDeviceSecondBinding

        binding.lifecycleOwner = this
        // The cast throws if the fragment is hosted by any other activity.
        binding.activity = context as ShareDeviceActivity

        // The model belongs to the activity, so values the activity sets, such as deviceId, are
        // visible here.
        mViewModel = (context as ShareDeviceActivity).shareModel
        binding.model = mViewModel
        // A clickable root consumes taps, so they do not fall through to views underneath.
        binding.root.isClickable = true
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.rv_recycler)
        // The adapter starts with the model's shareList. loadShareAccounts later replaces those
        // items through updateData.
        adapter = ShareAccountAdapter(binding.activity!!, mViewModel.shareList.value)
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        recyclerView?.addItemDecoration(TimezoneDecoration(activity))
        recyclerView?.adapter = adapter
        adapter.listener = object : ShareAccountAdapter.OnItemClickListener {
            override fun onItemClick(bean: ShareDeviceBean) {
                shareDevice(bean)
            }
        }
        // noData and refreshLayout must be assigned before reload runs, because the load and its
        // callback use both.
        noData = view.findViewById(R.id.iv_no_data)
        refreshLayout = view.findViewById(R.id.srl_refresh)
        refreshLayout?.setOnRefreshListener {
            loadShareAccounts()
        }
        reload()
    }
}
