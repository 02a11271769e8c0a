/*
 * Lets the user choose a video quality among those in the given map, which links each quality name
 * to an index, and reports the name and index that were picked. onCreate makes a row visible and
 * clickable only for the names SD, HD, FHD and 2K. On each start it colours the row whose mapped
 * index equals selectedQuality. showWithAnimation sizes the window as a bottom sheet with one row
 * per map entry in portrait, or as a right-hand column in landscape.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import java.util.LinkedHashMap

import app.common.DensityUtils

import net.jalvinex.homeguardone.R

class QualityDialog @JvmOverloads constructor(
    private val context: Context,
    themesId: Int = R.style.FullscreenDialog,
    private val qualities: LinkedHashMap<String, Int>
) :
    Dialog(context, themesId), View.OnClickListener {
    private lateinit var text2k: TextView
    private lateinit var textFhd: TextView
    private lateinit var textHd: TextView
    private lateinit var textSd: TextView

    var listener: ((quality: String?, qualityIndex: Int?) -> Unit)? = null

    /**
     * Compared with the map's values, the indexes, and not with its names; when it is null,
     * onStart skips the colouring.
     */
    var selectedQuality:Int? = null

    /**
     * Walks the view tree depth first, starting at the decor view, and recolours only TextViews
     * that carry a tag, so rows onCreate never tagged keep their layout colours.
     */
    private fun applyTextColors(view: View?) {
        if (view != null) {
            if (view is TextView) {
                //获取view.tag属性
                view.tag?.let {
                    // If the tag is not a key in the map, the lookup gives null, which never
                    // equals a non-null selection, so that row turns gray.
                    if (qualities[it as String] == selectedQuality) {
                        view.setTextColor(context.resources.getColor(R.color.colorPrimary))
                    } else {
                        view.setTextColor(context.resources.getColor(R.color.gray_first))
                    }
                }
            }
            if (view is ViewGroup && view.childCount > 0) {
                for (index in 0 until view.childCount) {
                    val child = view.getChildAt(index)
                    applyTextColors(child)
                }
            }
        }
    }

    fun showWithAnimation(isPortrait: Boolean) {
        show()
        window?.run {
            val wm = (this@QualityDialog.context as Activity).windowManager
            val outMetrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(outMetrics)
            if (isPortrait) {
                setWindowAnimations(R.style.BottomInOutAnim)
                val width = outMetrics.widthPixels
                // With three qualities the sheet is three times the converted 48 dp tall, one row
                // per entry.
                val height = DensityUtils.dpToPx(context, 48) * qualities.size
                val attributes = attributes
                attributes.width = width
                attributes.height = height
                attributes.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                setAttributes(attributes)
            } else {
                setWindowAnimations(R.style.RightInOutAnim)
                val width = outMetrics.widthPixels
                val height = outMetrics.heightPixels
                val attributes = attributes
                // On a 1080 pixel wide landscape display the column is 270 pixels wide.
                attributes.width = width / 4
                attributes.height = height
                attributes.gravity = Gravity.END
                setAttributes(attributes)
            }
        }
    }

    override fun onClick(v: View?) {
        if (null != v) {
           // The tag is the fixed uppercase name set in onCreate, so the lookup uses that exact
           // string and not the map's own key spelling.
           listener?.invoke(v.tag as String, qualities[v.tag as String])
            dismiss()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_quality)
        text2k = findViewById(R.id.item_2k)
        textFhd = findViewById(R.id.item_fhd)
        textHd = findViewById(R.id.item_hd)
        textSd = findViewById(R.id.item_sd)
        // Keys are matched without regard to case; keys that match none of the four names are
        // ignored, and rows for absent qualities get no tag or listener.
        qualities.entries.forEach {
            when {
                it.key.equals("SD", true) -> {
                    textSd.visibility = View.VISIBLE
                    textSd.tag = "SD"
                    textSd.setOnClickListener(this)
                }
                it.key.equals("HD", true) -> {
                    textHd.visibility = View.VISIBLE
                    textHd.tag = "HD"
                    textHd.setOnClickListener(this)
                }
                it.key.equals("FHD", true) -> {
                    textFhd.visibility = View.VISIBLE
                    textFhd.tag = "FHD"
                    textFhd.setOnClickListener(this)
                }
                it.key.equals("2K", true) -> {
                    text2k.visibility = View.VISIBLE
                    text2k.tag = "2K"
                    text2k.setOnClickListener(this)
                }
            }
        }
        setCanceledOnTouchOutside(true)
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the dialog is shown, so setting selectedQuality before a show
        // updates the highlighted row.
        selectedQuality?.run {
            applyTextColors(window?.decorView)
        }
    }

    companion object
}
