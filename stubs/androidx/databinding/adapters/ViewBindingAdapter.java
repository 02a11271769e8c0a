// Stand-in for androidx.databinding.adapters.ViewBindingAdapter (the data binding adapters
// library, not served by a public registry): the background setter bindings call.
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewBindingAdapter {

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
