/*
 * newInstance keeps the url in the arguments, so a fragment the system recreates loads the same
 * page again. Each onCreateView builds a new full-size web view and loads the url, so the page
 * reloads whenever the view is recreated. Without arguments or a url, the view stays blank.
 */
package net.jalvinex.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import net.jalvinex.store.storeprocess.BaseWebView;

/**
 * A store web page inside another screen: the page at the "url" argument in a BaseWebView.
 */
public class StoreWebFragment extends Fragment {

    public static StoreWebFragment newInstance(String url) {
        StoreWebFragment fragment = new StoreWebFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseWebView webView = new BaseWebView(inflater.getContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String url = getArguments() == null ? null : getArguments().getString("url");
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }
}
