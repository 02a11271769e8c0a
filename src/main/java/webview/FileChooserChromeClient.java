/*
 * Answers a web page's file-picker request by opening the system chooser limited to images and
 * keeping the page's callback. The chosen Uri array can then be handed back when the activity
 * result arrives.
 */
package webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class FileChooserChromeClient extends WebChromeClient {
    public String tag = "OpenFileWebChromeClient";
    public ValueCallback<Uri> uriCallback;
    public ValueCallback<Uri[]> uriArrayCallback;
    private Activity activity;

    public FileChooserChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

        // WebView expects this callback to be called once, with null if nothing was picked, before
        // the page can open another chooser.
        uriArrayCallback = filePathCallback;

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        // Request code 1 is what the activity's result handling must match to route the picked Uri
        // back to uriArrayCallback.
        activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), 1) ;
        return true;
    }
}
