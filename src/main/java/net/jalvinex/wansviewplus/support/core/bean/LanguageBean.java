/*
 * Holds one language row. The code is fixed at construction and only the selected flag can change
 * afterwards; nothing here ensures that just one row is selected.
 */
package net.jalvinex.wansviewplus.support.core.bean;

/**
 * One row of the language list: the language code and whether it is the chosen one.
 */
public class LanguageBean {
    private String language;
    private boolean selected;

    public LanguageBean(String language, boolean selected) {
        this.language = language;
        this.selected = selected;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
