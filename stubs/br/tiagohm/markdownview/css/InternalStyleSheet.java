// Stand-in for br.tiagohm.markdownview.css.InternalStyleSheet of the MarkdownView library (not
// served by a public registry): CSS rules written inline into the page as a <style> element.
package br.tiagohm.markdownview.css;

import java.util.LinkedHashMap;
import java.util.Map;

public class InternalStyleSheet implements StyleSheet {
    private final Map<String, String> rules = new LinkedHashMap<>();

    /** Adds (or extends) the rule for {@code selector}, e.g. addRule("body", "color: #333"). */
    public void addRule(String selector, String... declarations) {
        StringBuilder body = new StringBuilder(rules.getOrDefault(selector, ""));
        for (String declaration : declarations) {
            body.append(declaration.trim());
            if (!declaration.trim().endsWith(";")) {
                body.append(';');
            }
        }
        rules.put(selector, body.toString());
    }

    @Override
    public String toHTML() {
        StringBuilder css = new StringBuilder("<style>\n");
        for (Map.Entry<String, String> rule : rules.entrySet()) {
            css.append(rule.getKey()).append(" {").append(rule.getValue()).append("}\n");
        }
        return css.append("</style>\n").toString();
    }
}
