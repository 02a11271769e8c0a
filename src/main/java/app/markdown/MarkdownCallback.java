/*
 * Defines a CSS style sheet as rules added once in the constructor; each addRule takes a selector
 * followed by its declarations. The rules are fixed, and the instance holds nothing else.
 */
package app.markdown;

import br.tiagohm.markdownview.css.InternalStyleSheet;

/**
 * Style of the release notes in the firmware update dialog: small grey body text on a transparent
 * page with no outer margin, so the notes sit inside the dialog's own padding.
 */
public class MarkdownCallback extends InternalStyleSheet {

    public MarkdownCallback() {
        addRule("body", "margin: 0", "padding: 0", "background: transparent", "color: #666666",
                "font-size: 14px", "line-height: 1.5");
        // Headings share one size and a darker colour, with small margins, so they stay close to
        // the 14px body text.
        addRule("h1, h2, h3", "color: #333333", "font-size: 16px", "margin: 8px 0 4px 0");
        addRule("ul, ol", "padding-left: 18px", "margin: 4px 0");
        addRule("p", "margin: 4px 0");
    }
}
