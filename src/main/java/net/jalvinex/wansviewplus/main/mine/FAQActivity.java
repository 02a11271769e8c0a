/*
 * Fetches the FAQ markdown when the screen's data is loaded, converts it with toHtml, and shows
 * the result in a WebView built in code. The request is tagged with the activity so that onDestroy
 * can cancel it, and a reply that arrives while the screen is finishing is dropped.
 */
package net.jalvinex.wansviewplus.main.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.vladsch.flexmark.html.HtmlRenderer;
import com.vladsch.flexmark.parser.ListOptions;
import com.vladsch.flexmark.parser.Parser;
import com.vladsch.flexmark.util.data.MutableDataSet;

import java.util.Collections;

import markdown.TaskListExtension;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;
import net.jalvinex.wansviewplus.support.core.okgo.callback.StringCallback;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;

/**
 * The FAQ: the markdown article at AppConfig.faqUrl, turned into HTML with flexmark and the
 * app's task-list extension ("- [x]" items become check boxes) and shown in a WebView.
 */
public class FAQActivity extends BaseTittleActivity {

    private WebView webView;

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected View setContentView(LayoutInflater inflater) {
        webView = new WebView(this);
        webView.setId(R.id.webView);
        return webView;
    }

    @Override
    protected void initView() {
        getToolbar().setLeftImg(R.mipmap.ic_back);
        getToolbar().setTittle(R.string.me_help_center);
    }

    @Override
    protected void initData() {
        OkGo.<String>get(AppConfig.faqUrl).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (isFinishing()) return;
                // Using the article's own address as the base URL makes relative links and images
                // in the converted page resolve against where the markdown came from.
                webView.loadDataWithBaseURL(AppConfig.faqUrl, toHtml(response.body()), "text/html", "utf-8", null);
            }
        });
    }

    /**
     * Markdown to HTML with the task-list extension.
     */
    static String toHtml(String markdown) {
        // Options are built fresh on every call; the same set configures both the parser and the
        // renderer, so the two agree on the extension.
        MutableDataSet options = new MutableDataSet();
        options.set(Parser.EXTENSIONS, Collections.singletonList(TaskListExtension.create()));
        // "[ ]", "[x]" and "[X]" after a list marker start a task item.
        ListOptions.addItemMarkerSuffixes(options, "[ ]", "[x]", "[X]");
        Parser parser = Parser.builder(options).build();
        HtmlRenderer renderer = HtmlRenderer.builder(options).build();
        // A null body becomes empty input, which gives empty HTML rather than an exception.
        return renderer.render(parser.parse(markdown == null ? "" : markdown));
    }

    @Override
    protected void onDestroy() {
        // Cancelling by tag before the base teardown stops a pending reply from reaching the
        // WebView of a destroyed screen.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
