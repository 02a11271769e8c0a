/*
 * Opens an advertisement link in the shared H5 page, with a titled toolbar and a back icon,
 * reading the URL and title from the extras that start writes.
 */
package net.jalvinex.wansviewplus.main.welcome;

import android.app.Activity;
import android.content.Intent;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseH5Activity;
import net.jalvinex.wansviewplus.support.customview.MyToolbar;

public class AdvWebActivity extends BaseH5Activity {

    private String title;

    @Override
    protected void initView() {
        super.initView();
        if (getIntent() != null) {
            title = getIntent().getStringExtra("tittle");
        }
        MyToolbar toolbar = getToolbar();
        if(toolbar != null){
            toolbar.setTittle(title);
            toolbar.setLeftImg(R.mipmap.ic_back);
        }
    }

    @Override
    public String getUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    /**
     * Started for a result with request code 0, which AdvActivity.onActivityResult checks; the
     * extra keys must match those read in initView and getUrl.
     */
    public static void start(Activity activity,String title,String url){
        Intent intent = new Intent(activity,AdvWebActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("tittle",title);
        activity.startActivityForResult(intent, 0);
    }
}
