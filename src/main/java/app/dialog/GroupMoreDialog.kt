/*
 * Offers two actions, edit and delete, in a small sheet and reports the one the user tapped along
 * with its number from the given map. In portrait it slides up from the bottom as two full-width
 * rows; in landscape it slides in from the right as a full-height column. The tags set in onCreate
 * are the keys that onClick looks up in the map.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.widget.TextView

import java.util.LinkedHashMap

import app.common.DensityUtils

import net.jalvinex.homeguardone.R

class GroupMoreDialog @JvmOverloads constructor(
    private val context: Context,
    themesId: Int = R.style.FullscreenDialog,
    private val item: LinkedHashMap<String, Int>
) :
    Dialog(context, themesId), View.OnClickListener {
    private lateinit var textEdit: TextView
    private lateinit var textDelete: TextView

    /**
     * Gets the tapped view's tag and the map's value for that tag, which is null when the map has
     * no such key.
     */
    var listener: ((quality: String?, qualityIndex: Int?) -> Unit)? = null

    /**
     * The context passed in must be an Activity, or the cast fails. show runs before the sizing,
     * so the window attributes are set after onCreate has built the content.
     */
    fun showWithAnimation(isPortrait: Boolean) {
        show()
        window?.run {
            val wm = (this@GroupMoreDialog.context as Activity).windowManager
            val outMetrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(outMetrics)
            if (isPortrait) {
                setWindowAnimations(R.style.BottomInOutAnim)
                val width = outMetrics.widthPixels
                // Room for exactly two rows, edit and delete, each 56 dp converted to pixels.
                val height = DensityUtils.dpToPx(context, 56) * 2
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
                // On a 1080 pixel wide landscape display the panel is 360 pixels wide.
                attributes.width = width / 3
                attributes.height = height
                attributes.gravity = Gravity.END
                setAttributes(attributes)
            }
        }
    }

    override fun onClick(v: View?) {
        if (null != v) {
            listener?.invoke(v.tag as String, item[v.tag as String])
            dismiss()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_group_more)
        textEdit = findViewById(R.id.item_edit)
        // These fixed strings are the keys that onClick looks up in the map.
        textEdit.tag = "edit"

        textDelete = findViewById(R.id.item_delete)
        textDelete.tag = "delete"

        textEdit.setOnClickListener(this)
        textDelete.setOnClickListener(this)
        setCanceledOnTouchOutside(true)
    }

    override fun onStart() {
        super.onStart()
    }

    companion object
}
