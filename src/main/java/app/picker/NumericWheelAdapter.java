/*
 * Maps wheel positions to integers by offset from minValue, padded to at least two digits.
 */
package app.picker;

import java.util.Locale;

/**
 * Two digit numbers from minValue to maxValue inclusive (hours 00-23, minutes 00-59).
 */
public class NumericWheelAdapter implements WheelAdapter {
    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        // %02d pads 5 to "05" and leaves 100 as "100"; Locale.US keeps the digits ASCII whatever
        // the device language.
        return String.format(Locale.US, "%02d", minValue + index);
    }
}
