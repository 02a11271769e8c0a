/*
 * Shows a store web page in a pull-to-refresh container, loading a URL saved in preferences for
 * the logged-in account. onCreateView finds both views, then setupContent wires callbacks and
 * starts the first load. The web view's start, finish and error callbacks drive the spinner.
 */
package net.jalvinex.wansviewplus.main.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import webview.StatusBarListener;

import account.AccountManager;

import net.jalvinex.homeguardone.R;
import net.jalvinex.store.storeprocess.BaseWebView;
import net.jalvinex.wansviewplus.main.application.WVFragment;

import prefs.PreferenceStore;

import org.jetbrains.annotations.NotNull;

public class StoreFragment extends WVFragment  {

    private BaseWebView webView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Must run only after onCreateView has assigned both fields, since every step dereferences
     * them.
     */
    private void setupContent() {
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // A swipe reloads the current page rather than re-reading the saved URL.
        refreshLayout.setOnRefreshListener(() -> reloadPage());
        webView.setBridgeListener(new StatusBarListener() {
            @Override
            public void onPageStarted(String data) {
                refreshLayout.setRefreshing(true);
            }

            @Override
            public void onPageFinished(String data) {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError() {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onAction(String action) {

            }

            @Override
            public void onProgressChanged(int percentage) {

            }
        });
        // The store URL is saved per account
        String key =  String.format("SAVE_MALL_URL_%1$s", AccountManager.getInstance().getLoginUserName());
        String url = PreferenceStore.getInstance(getActivity(), "ACCOUNT").get(key, "");
        // Turned on before loading; onPageFinished or onError turns it off.
        refreshLayout.setRefreshing(true);
        webView.loadUrl(url);
    }

    private void reloadPage() {
        webView.reload();
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the XML root's layout params are not resolved against
        // container.
        View view = inflater.inflate(R.layout.fragment_store, null);
        view.setClickable(true);
        refreshLayout = view.findViewById(R.id.sfl_refresh);
        webView = view.findViewById(R.id.base_web_view);
        setupContent();
        return view;
    }
}
