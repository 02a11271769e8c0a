/*
 * Help-center screen: initView titles the toolbar, attaches a SupportCenterAdapter to a vertical
 * list, and starts loadSupportTips. That call shows a progress dialog under TAG, asks
 * UserSupportApi for tips, and hands the result to the adapter. The dialog is dismissed in both
 * the success and the failure callback. The btn_go button opens FAQActivity.
 */
package net.jalvinex.wansviewplus.main.mine

import android.content.Intent
import android.graphics.Rect
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.DensityUtils
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.mine.adapter.SupportCenterAdapter
import net.jalvinex.wansviewplus.support.core.api.ResultCallback
import net.jalvinex.wansviewplus.support.core.api.UserSupportApi
import net.jalvinex.wansviewplus.support.core.bean.UserSupportTipBean

/**
 * 帮助中心
 */
class SupportCenterActivity : BaseTittleActivity(){

    override fun initView() {
        super.initView()
        toolbar.setTittle(getString(R.string.me_help_center))
        toolbar.setLeftImg(R.mipmap.ic_back)

        val recyclerView = findViewById<RecyclerView>(R.id.rv_recycler)!!
        // The adapter must be assigned here, before loadSupportTips, because its callback reads
        // this lateinit field.
        adapter = SupportCenterAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration(){
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // The first row gets 24dp above and below it, and every other row gets 24dp below
                // only. The list therefore has one top margin and the same 24dp gap after each
                // item.
                if (recyclerView.getChildAdapterPosition(view) == 0){
                    outRect.set(0, DensityUtils.dpToPx(this@SupportCenterActivity,24), 0, DensityUtils.dpToPx(this@SupportCenterActivity,24))
                }else{
                    outRect.set(0,0, 0, DensityUtils.dpToPx(this@SupportCenterActivity,24))
                }
            }
        })
        // Runs after the adapter and decoration are in place, so a fast response still has a list
        // to fill.
        loadSupportTips()

        val button = findViewById<AppCompatButton>(R.id.btn_go)!!
        button.setOnClickListener { openFaq(it) }
    }

    /**
     * Starts FAQActivity with an explicit intent and no extras.
     */
    private fun openFaq(view : View){
        val intent = Intent(this, FAQActivity::class.java)
        startActivity(intent)
    }

    private lateinit var adapter: SupportCenterAdapter

    /**
     * Loads the tips asynchronously and shows them. The dialog shown and dismissed under the same
     * TAG frames the request.
     */
    private fun loadSupportTips(){
        progressDialogManager.show(TAG, this)
        val api = UserSupportApi(this)
        api.fetchTips(object : ResultCallback<List<UserSupportTipBean>>{
            override fun onSuccess(t: List<UserSupportTipBean>?) {
                progressDialogManager.dismiss(TAG, 1)
                // The cast is nullable, so a null result reaches setItems as null and the list
                // shows no rows.
                adapter.setItems(t as ArrayList<UserSupportTipBean>?)
            }

            // On failure only the dialog is closed; whatever the adapter already holds stays on
            // screen.
            override fun onFail(code: Int, message: String?) {
                progressDialogManager.dismiss(TAG, 1)
            }

        })
    }

    override fun hasTittle() = true

    override fun getLayoutId() = R.layout.activity_support_center

}
