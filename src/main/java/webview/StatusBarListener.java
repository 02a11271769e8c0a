/*
 * Receives a web view's page start and finish, load failures, progress percentages and bridge
 * actions, each as its own call.
 */
package webview;

/**
 * Hears what a store web view does: a page starting and finishing, a load error, the page's
 * progress, and the actions its page asks of the app through the bridge.
 */
public interface StatusBarListener {
    void onPageStarted(String url);

    void onPageFinished(String url);

    void onError();

    void onAction(String action);

    void onProgressChanged(int percentage);
}
