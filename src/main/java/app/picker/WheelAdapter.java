/*
 * Positions run from 0 to getItemsCount() minus 1, and getItem gives the label for each.
 */
package app.picker;

/**
 * Items shown by a WheelView: a count and the text of each position.
 */
public interface WheelAdapter {
    int getItemsCount();

    String getItem(int index);
}
