/*
 * Web page screen opened with a title and a URL. start() puts them in the Intent under the keys
 * "tittle" and "url". initView shows the title in the toolbar, and getUrl gives the URL to the
 * base H5 activity.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.app.Activity;
import android.content.Intent;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseH5Activity;
import net.jalvinex.wansviewplus.support.customview.MyToolbar;

public class CloudPlanPayActivity extends BaseH5Activity {

    private String title;
    public static void start(Activity activity, String tittle, String url) {
        Intent intent = new Intent(activity, CloudPlanPayActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("tittle", tittle);
        // Started for a result with request code 0.
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected void initView() {
        super.initView();
        if (getIntent() != null) {
            // If the "tittle" extra is missing, title is null and the toolbar gets null as its
            // text.
            title = getIntent().getStringExtra("tittle");
        }
        MyToolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setTittle(title);
            toolbar.setLeftImg(R.mipmap.ic_back);
        }
    }

    @Override
    public String getUrl() {
        // Returns null when the "url" extra is absent.
        return getIntent().getStringExtra("url");
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }
}
