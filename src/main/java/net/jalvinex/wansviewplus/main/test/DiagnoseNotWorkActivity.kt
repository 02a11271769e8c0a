/*
 * Shows advice for when a diagnosis did not fix the problem, with a button that opens
 * ContactActivity and a button that closes the screen. For the builds matched by the AppConfig
 * check, both buttons are hidden and the tip text is swapped for one that has no contact offer.
 * The views are bound in initView, which must run before initListener attaches the activity as
 * their click listener.
 */
package net.jalvinex.wansviewplus.main.test

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import android.widget.TextView
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.mine.ContactActivity
import net.jalvinex.wansviewplus.support.core.api.AppConfig

class DiagnoseNotWorkActivity : BaseTittleActivity() {

    private lateinit var btn_contact_us: AppCompatButton
    private lateinit var btn_ok: AppCompatButton
    private lateinit var textView12: TextView

    override fun getLayoutId(): Int {
        return  R.layout.activity_diagnose_not_work
    }

    override fun hasTittle(): Boolean {
        return true
    }

    override fun initData() {
        super.initData()
    }

    override fun initListener() {
        super.initListener()
        btn_contact_us.setOnClickListener(this)
        btn_ok.setOnClickListener(this)
    }

    override fun initView() {
        super.initView()
        toolbar.setTittle(R.string.diagnose_still_not_work)
        toolbar.setLeftImg(R.mipmap.ic_back)
        btn_contact_us = findViewById(R.id.btn_contact_us)
        btn_ok = findViewById(R.id.btn_ok)
        textView12 = findViewById(R.id.textView12)
        // When this branch hides the buttons, their click handlers can no longer be reached,
        // though they stay registered.
        if (AppConfig.isJalvinex() || AppConfig.isJalvinexCn()|| AppConfig.isSeptekon()) {
            btn_contact_us.visibility = View.GONE
            btn_ok.visibility = View.GONE
            textView12.text = getString(R.string.diagnose_not_work_tips_no_contact_us)
        }
    }

    /**
     * The base class's click handling runs first, then the two button ids are checked. Any other
     * id, or a null view, does nothing here.
     */
    override fun onClick(view: View?) {
        super.onClick(view)
        view?.let {
            when(it.id) {
                R.id.btn_contact_us ->  {
                    startActivity(Intent(this, ContactActivity::class.java))
                }
                R.id.btn_ok -> {
                    finish()
                }
            }
        }
    }
}
