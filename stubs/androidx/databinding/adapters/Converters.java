// Stand-in for androidx.databinding.adapters.Converters (the data binding adapters library, not
// served by a public registry): a colour int becomes a drawable of that colour.
package androidx.databinding.adapters;

import android.graphics.drawable.ColorDrawable;

public class Converters {

    public static ColorDrawable convertColorToDrawable(int color) {
        return new ColorDrawable(color);
    }
}
