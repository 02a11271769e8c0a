/*
 * The web view is built in code and fills the screen; no layout file is used. The extras are read
 * only after the view exists: initView sets the toolbar title and back icon, and initData loads
 * the url. An empty or missing url leaves the page blank, and an empty title keeps the toolbar's
 * own. Back first walks the web view's history and leaves the screen only when there is none.
 */
package net.jalvinex.store;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.jalvinex.homeguardone.R;
import net.jalvinex.store.storeprocess.BaseWebView;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;

/**
 * A store web page as a screen of its own: the page at the "url" extra, under the "tittle" extra
 * when there is one.
 */
public class StoreWebActivity extends BaseTittleActivity {

    private BaseWebView webView;

    /**
     * Builds the launch intent; the title goes under the "tittle" key that initView reads.
     */
    public static Intent intent(Context context, String url, String title) {
        Intent intent = new Intent(context, StoreWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("tittle", title);
        return intent;
    }

    @Override
    protected View setContentView(LayoutInflater inflater) {
        webView = new BaseWebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return webView;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("tittle");
        if (!TextUtils.isEmpty(title)) {
            getToolbar().setTittle(title);
        }
        getToolbar().setLeftImg(R.mipmap.ic_back);
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
