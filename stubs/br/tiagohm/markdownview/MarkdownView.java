// Stand-in for br.tiagohm.markdownview.MarkdownView of the MarkdownView library (not served by a
// public registry): a WebView that turns markdown into HTML with flexmark (served) and shows it,
// with the added style sheets in the page head.
package br.tiagohm.markdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import br.tiagohm.markdownview.css.StyleSheet;

import com.vladsch.flexmark.html.HtmlRenderer;
import com.vladsch.flexmark.parser.Parser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class MarkdownView extends WebView {
    private final List<StyleSheet> styleSheets = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MarkdownView(Context context) {
        super(context);
    }

    public MarkdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarkdownView addStyleSheet(StyleSheet styleSheet) {
        if (styleSheet != null && !styleSheets.contains(styleSheet)) {
            styleSheets.add(styleSheet);
        }
        return this;
    }

    /** Renders {@code text} and shows it. */
    public void loadMarkdown(String text) {
        Parser parser = Parser.builder().build();
        HtmlRenderer renderer = HtmlRenderer.builder().build();
        String body = renderer.render(parser.parse(text == null ? "" : text));
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\">\n");
        for (StyleSheet styleSheet : styleSheets) {
            html.append(styleSheet.toHTML());
        }
        html.append("</head><body>\n").append(body).append("</body></html>");
        loadDataWithBaseURL("", html.toString(), "text/html", "UTF-8", "");
    }

    /** Downloads the markdown at {@code url} off the main thread, then shows it. */
    public void loadMarkdownFromUrl(final String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        new Thread(() -> {
            String text = download(url);
            if (text != null) {
                mainHandler.post(() -> loadMarkdown(text));
            }
        }, "markdown-download").start();
    }

    private static String download(String address) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
