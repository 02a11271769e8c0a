/*
 * Minimal LabelView that inflates one layout into itself and wires only the content container and
 * the title, so the comment, description, head and tail setters have no view to act on.
 */
package net.jalvinex.wansviewplus.support.customview.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import net.jalvinex.homeguardone.R;

public class ShortLabelView extends LabelView {

    public ShortLabelView(Context context) {
        super(context);
    }

    public ShortLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void inflateViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated layout to this view; the head and tail lines are then toggled from
        // the flags the superclass read just before this call.
        inflater.inflate(R.layout.view_short_label, this);
        findViewById(R.id.view_head_line).setVisibility(headVisible ? VISIBLE : GONE);
        findViewById(R.id.view_tail_line).setVisibility(tailVisible ? VISIBLE : GONE);
        contentLayout = (ConstraintLayout) findViewById(R.id.lyt_label);
        titleView = (TextView) findViewById(R.id.txt_label_title);
    }
}
