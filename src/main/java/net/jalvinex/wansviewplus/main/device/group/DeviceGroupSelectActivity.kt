/*
 * Shows the user's device groups as swipeable pages and lets the user pick, add, rename or delete
 * a group. initView must run before initData, because initData uses the lateinit viewPager and
 * groupAdapter that initView creates. The group list is the application-wide groupInfos when it
 * exists. Picking a group stores its index under a per-user key in the "ACCOUNT" preferences and
 * closes the screen. Add, rename and delete go through UserApiUnit with a progress dialog that is
 * dismissed on both success and failure, and the adapter changes only on success.
 */
package net.jalvinex.wansviewplus.main.device.group

import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import app.common.ToastUtils

import app.dialog.GroupNameDialog

import account.AccountManager

import prefs.PreferenceStore

import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit
import net.jalvinex.wansviewplus.support.core.api.ResultCallback
import net.jalvinex.wansviewplus.support.customview.viewpagerindicator.CirclePage2Indicator

class DeviceGroupSelectActivity : BaseTittleActivity() {

    lateinit var viewPager: ViewPager2
    lateinit var groupAdapter: DeviceGroupAdapter
    lateinit var userApiUnit: UserApiUnit
    lateinit var groupList: MutableList<GroupInfoData>
    lateinit var circleIndicator: CirclePage2Indicator

    override fun hasTittle(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_device_group_select
    }

    override fun initData() {
        super.initData()
        userApiUnit = UserApiUnit(this)
        // getSavedGroups returns the application's own list object when it is non-null, so
        // groupList and MainApplication refer to the same list; otherwise it returns a new empty
        // list.
        groupList = getSavedGroups()
        groupAdapter.setGroups(groupList)
        // The selected group position is stored per logged-in user
        val prefs = PreferenceStore.getInstance(this, "ACCOUNT")
        // For a login name of "demo" the key is "DEVICE_QUALITY_SELECT_POSITION_demo";
        // savePosition builds the same key, so the two must stay in step.
        val key = String.format("DEVICE_QUALITY_SELECT_POSITION_%1\$s", AccountManager.getInstance().loginUserName)
        val position = prefs.get(key, 0)
        // The stored index, which defaults to 0, can point past the list after groups were
        // deleted; in that case the pager keeps its first page.
        if(position < groupList.size)
            viewPager.setCurrentItem(position, true)
    }

    private fun getSavedGroups(): MutableList<GroupInfoData>{
        return if (MainApplication.getInstance().groupInfos == null) {
            ArrayList()
        } else MainApplication.getInstance().groupInfos
    }

    override fun initView() {
        super.initView()
        toolbar.setLeftImg(R.mipmap.ic_back)
        toolbar.setRightImg(R.mipmap.ic_add)
        toolbar.setTittle(getString(R.string.device_quad_screen_groups))
        viewPager = findViewById(R.id.vp_view_pager)
        // 设置ViewPager预留的padding为PageMargin
        val recyclerView = viewPager.getChildAt(0) as RecyclerView
        val nextItemVisiblePx = recyclerView.resources.getDimensionPixelOffset(R.dimen.page_margin)
        recyclerView.setPadding(nextItemVisiblePx, 5, nextItemVisiblePx, 5)
        recyclerView.clipToPadding = false
        groupAdapter = DeviceGroupAdapter(this)
        viewPager.adapter = groupAdapter
        groupAdapter.setListener(object : DeviceGroupAdapter.OnGroupActionListener{
            override fun onGroupClicked(position: Int) {
                savePosition(position)
            }

            override fun onGroupDeleted(position: Int) {
                // Deletion is skipped on an empty list; the position itself is not range-checked.
                if (groupList.size > 0) {
                    deleteGroup(groupList[position])
                }
            }

            override fun onGroupRenamed(position: Int) {
                selectGroup(groupList[position])
            }

        })
        // Eight offscreen pages equals the eight-group cap enforced in onClickView.
        viewPager.offscreenPageLimit = 8
        circleIndicator = findViewById(R.id.cpi_circle_indicator)
        circleIndicator.setViewPager(viewPager)
        viewPager.setPageTransformer(ZoomOutPageTransformer())
    }

    override fun onClickView(v: View?) {
        super.onClickView(v)
        val viewId = v?.id
        when (viewId) {
            R.id.rl_right -> {
                // The add button is refused only when exactly 8 groups exist.
                if(groupList.size == 8){
                    ToastUtils.show(getString(R.string.device_groups_max_tip))
                    return
                }
                showAddGroupDialog()
            }
        }
    }

    fun savePosition(position: Int) {
        val prefs = PreferenceStore.getInstance(this, "ACCOUNT")
        val key = String.format("DEVICE_QUALITY_SELECT_POSITION_%1\$s", AccountManager.getInstance().loginUserName)
        prefs.put(key, position)
        // Saving a choice also ends the activity.
        finish()
    }

    private fun showAddGroupDialog() {
        val dialog = GroupNameDialog(this)
        dialog.setListener { content ->
            createGroup(content)
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun createGroup(content: String) {
        // The group gets its groupid only after the server returns one in onSuccess.
        val group = GroupInfoData()
        group.name = content
        progressDialogManager.show(TAG, this)
        userApiUnit.createGroup(content, object : ResultCallback<String> {

            override fun onSuccess(groupId: String?) {
                progressDialogManager.dismiss(TAG, 1)
                group.groupid = groupId
                // The new object is not yet in groupList, so selectGroup takes the add branch; the
                // pager then moves to index groupList.size - 1.
                selectGroup(group)
                viewPager.setCurrentItem(groupList.size - 1, true)
            }

            override fun onFail(code: Int, msg: String?) {
                progressDialogManager.dismiss(TAG, 1)
            }

        })
    }

    // An existing group is renamed, a new one is added to the adapter
    private fun selectGroup(data: GroupInfoData) {
        // contains relies on GroupInfoData equality; onGroupRenamed passes the element taken from
        // groupList, so a rename takes this branch.
        if (groupList.contains(data)) {
            renameGroup(data)
        } else {
            groupAdapter.addGroup(data)
        }
    }

    fun renameGroup(groupInfoData: GroupInfoData) {
        progressDialogManager.show(TAG, this)
        // The group's current name and groupid are sent; the adapter is updated only after the
        // server accepts.
        userApiUnit.renameGroup(groupInfoData.name, groupInfoData.groupid, object : ResultCallback<Any> {
            override fun onSuccess(`object`: Any?) {
                progressDialogManager.dismiss(TAG, 1)
                groupAdapter.updateGroup(groupInfoData)
            }

            override fun onFail(code: Int, msg: String?) {
                progressDialogManager.dismiss(TAG, 1)
            }
        })
    }

    fun deleteGroup(groupInfoData: GroupInfoData) {
        progressDialogManager.show(TAG, this)
        userApiUnit.deleteGroup(groupInfoData.groupid, object : ResultCallback<Any> {
            override fun onSuccess(o: Any?) {
                // The group is removed from the adapter only after the server confirms; a failure
                // leaves the list unchanged.
                groupAdapter.removeGroup(groupInfoData)
                progressDialogManager.dismiss(TAG, 1)
            }

            override fun onFail(code: Int, msg: String?) {
                progressDialogManager.dismiss(TAG, 1)
            }
        })
    }
}
