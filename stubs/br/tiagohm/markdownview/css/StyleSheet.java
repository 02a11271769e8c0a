// Stand-in for br.tiagohm.markdownview.css.StyleSheet of the MarkdownView library (not served by a
// public registry): a style sheet that MarkdownView puts into the page head.
package br.tiagohm.markdownview.css;

public interface StyleSheet {
    String toHTML();
}
