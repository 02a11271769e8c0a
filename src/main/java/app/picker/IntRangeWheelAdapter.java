/*
 * Maps wheel positions to integers by offset from minValue, as plain decimal text.
 */
package app.picker;

/**
 * Plain numbers from minValue to maxValue inclusive; position 0 is minValue.
 */
public class IntRangeWheelAdapter implements WheelAdapter {
    private final int minValue;
    private final int maxValue;

    public IntRangeWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive, so 1..12 gives 12 items; the index passed to getItem is not
        // range-checked.
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        return String.valueOf(minValue + index);
    }
}
