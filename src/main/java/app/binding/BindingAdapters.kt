/*
 * Supplies data-binding adapters that push layout attribute values into views: a drawable resource
 * ID, an error message on the edit text, and snapshot images loaded by URL or file through the
 * shared ImageLoader with the application context.
 */
package app.binding

import android.widget.ImageView
import androidx.databinding.BindingAdapter
import app.common.ImageLoader
import java.io.File
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.customview.AreaSelectionImageView
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText

object BindingAdapters {

    @JvmStatic
    @BindingAdapter("android:src")
    fun bindImageResource(imageView: ImageView, resId: Int) {
        imageView.setImageResource(resId)
    }

    @JvmStatic
    @BindingAdapter("errorMsg")
    fun bindErrorMessage(editText: MaterialEditText, msg: String?) {
        editText.error = msg
    }

    @JvmStatic
    @BindingAdapter("snapshot")
    fun bindSnapshot(imageView: AreaSelectionImageView, url: String?) {
        // A null URL skips loading, so the view keeps whatever image it already shows.
        url?.let {
            ImageLoader.getInstance().loadUrlWithContext(MainApplication.getInstance(), it, imageView)
        }
    }

    @JvmStatic
    @BindingAdapter("snapshotFile")
    fun bindSnapshotFile(imageView: AreaSelectionImageView, file: File?) {
        // Loads only a non-null file that exists on disk; otherwise the view is left unchanged.
        if (file != null && file.exists()) {
            ImageLoader.getInstance().loadFile(MainApplication.getInstance(), file, imageView)
        }
    }

}
