/*
 * Shows a full-width menu pinned to the bottom of the screen, with one row for each MenuItem in
 * the list passed in. onCreate sizes the window to the activity's display width and makes a tap on
 * the outer container dismiss the menu. It then attaches a RecyclerView whose adapter reads rows
 * directly from the shared items list. show refreshes the adapter each time, so edits to that list
 * between showings appear on the next show. Tapping a row dismisses the menu first and then passes
 * the click to that item's listener.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.customview.dialog.ShortLabelView;

/**
 * Bottom-sheet menu that lists MenuItem entries; tapping a row dismisses the dialog and then runs
 * that row's listener.
 */
public class BottomMenuDialog extends Dialog {

    /**
     * Must be an Activity because onCreate casts it to get the window manager; it is also used to
     * inflate rows.
     */
    private Context context;
    /**
     * Kept by reference; the adapter reads it by position on every bind and for the item count.
     */
    private List<MenuItem> items;
    private MenuAdapter adapter;

    public BottomMenuDialog(@NonNull Context context, List<MenuItem> items) {
        super(context, R.style.FullscreenDialogWithAnim);
        this.context = context;
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_bottom_menu_dialog);

        Window dialogWindow = getWindow();
        // The cast throws ClassCastException when the dialog is first created if it was built with
        // a non-Activity context.
        WindowManager windowManager = ((Activity) context).getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Raw pixel width of the default display, for example 1080 on a 1080-pixel-wide screen, so
        // the sheet spans the full width.
        layoutParams.width = screenWidth;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;;
        dialogWindow.setAttributes(layoutParams);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // The root container acts as a backdrop, and a tap that reaches it closes the menu.
        ConstraintLayout outside = findViewById(R.id.lyt_bottom_menu_outside);
        outside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.view_bottom_menu_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new MenuAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void show() {
        super.show();
        // super.show runs onCreate on the first call, so the adapter exists by this line; the
        // refresh picks up any changes to items since the last show.
        adapter.notifyDataSetChanged();
    }

    /**
     * Title and listener are set only through the constructor; no setter for tag appears here.
     */
    public static class MenuItem{

        private CharSequence title;
        private View.OnClickListener listener;
        private Object tag;

        public MenuItem(CharSequence title, View.OnClickListener listener){
            this.title = title;
            this.listener = listener;
        }

        public View.OnClickListener getListener() {
            return listener;
        }

        public Object getTag() {
            return tag;
        }

        public CharSequence getTitle() {
            return title;
        }
    }

    class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuItemHolder>{

        @Override
        public void onBindViewHolder(@NonNull MenuItemHolder holder, int position) {
            // The title must be non-null because toString is called on it.
            MenuItem item = items.get(position);
            holder.label.setTitle(item.getTitle().toString());
            // The position is stored on the row view so the click handler can tell which item was
            // tapped.
            holder.label.setTag(position);

            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu is dismissed before the listener runs, so a listener that opens
                    // another dialog is not covered by this one.
                    dismiss();
                    int index = (int)v.getTag();
                    View.OnClickListener listener = items.get(index).getListener();
                    if(listener != null){
                        // The view's tag is replaced with the item's own tag before the callback,
                        // so the listener reads the item tag through v.getTag(), not the position;
                        // the next bind sets the position again.
                        v.setTag(items.get(index).getTag());
                        listener.onClick(v);
                    }
                }
            });
        }

        @NonNull
        @Override
        public MenuItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating against the parent with attachToRoot false applies the row XML's layout
            // params and leaves attaching to RecyclerView.
            View view = LayoutInflater.from(context).inflate(R.layout.view_bottom_menu_item, parent,false);
            return new MenuItemHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }


        class MenuItemHolder extends RecyclerView.ViewHolder{

            ShortLabelView label;

            MenuItemHolder(@NonNull View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.view_bottom_menu_label);
            }
        }

    }

}
