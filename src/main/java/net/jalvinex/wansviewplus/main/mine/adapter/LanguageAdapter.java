/*
 * Shows a list of language choices, one row each, with a label chosen from a fixed code-to-string
 * mapping and a check icon plus bold text on the selected entry. setLanguages swaps in the list,
 * binding draws each row from its bean, and a row click moves the selected flag from one bean to
 * the clicked one. getSelectedLanguage reads that flag back and falls back to the helper's current
 * language when no bean is selected.
 */
package net.jalvinex.wansviewplus.main.mine.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.common.LanguageHelper;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.bean.LanguageBean;

public class LanguageAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    /**
     * Starts as an empty list so getItemCount returns 0 before setLanguages is called;
     * setLanguages may later store null, which the count, selection and lookup methods check for.
     */
    private List<LanguageBean> languages;

    public LanguageAdapter(Context ctx) {
        inflater = LayoutInflater.from(ctx);
        languages = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself, not a copy, so selection changes made by row clicks are
     * written into the caller's own beans.
     */
    public void setLanguages(List<LanguageBean> languages) {
        this.languages = languages;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return languages == null ? 0 : languages.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The bound position is captured for the click listener, so a click selects the index the
        // row had when it was last bound.
        final int adapterPosition = position;
        LanguageBean language = languages.get(adapterPosition);
        // Codes are matched exactly, so "zh_HK" only gets its own label with that exact underscore
        // and case.
        switch (language.getLanguage()) {
            case "auto":
                ((LanguageViewHolder)holder).languageText.setText(R.string.me_language_auto);
                break;
            case "zh":
                ((LanguageViewHolder)holder).languageText.setText(R.string.me_language_zh);
                break;
            case "zh_HK":
                ((LanguageViewHolder)holder).languageText.setText(R.string.me_language_zh_hk);
                break;
            case "de":
                ((LanguageViewHolder)holder).languageText.setText(R.string.me_language_de);
                break;
            case "en":
                ((LanguageViewHolder)holder).languageText.setText(R.string.me_language_en);
                break;
            case "es":
                ((LanguageViewHolder)holder).languageText.setText(R.string.me_language_es);
                break;
            case "fr":
                ((LanguageViewHolder)holder).languageText.setText(R.string.me_language_fr);
                break;
            case "it":
                ((LanguageViewHolder)holder).languageText.setText(R.string.me_language_it);
                break;
            case "ja":
                ((LanguageViewHolder)holder).languageText.setText(R.string.me_language_ja);
                break;
            case "vi":
                ((LanguageViewHolder)holder).languageText.setText(R.string.me_language_vi);
                break;
            case "tr":
                ((LanguageViewHolder)holder).languageText.setText(R.string.me_language_tr);
                break;
            case "cs":
                ((LanguageViewHolder)holder).languageText.setText(R.string.me_language_cs);
                break;
        }

        // Both branches set the icon and typeface explicitly because holders are recycled and
        // would otherwise keep the look of the row they showed before.
        if (language.isSelected()) {
            ((LanguageViewHolder)holder).checkIcon.setVisibility(View.VISIBLE);
            ((LanguageViewHolder)holder).languageText.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            ((LanguageViewHolder)holder).checkIcon.setVisibility(View.GONE);
            ((LanguageViewHolder)holder).languageText.setTypeface(Typeface.DEFAULT);
        }

        ((LanguageViewHolder)holder).rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(adapterPosition);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_language, parent, false);
        return new LanguageViewHolder(view);
    }

    private class LanguageViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView languageText;
        private ImageView checkIcon;
        private LanguageViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            languageText = itemView.findViewById(R.id.tv_language);
            checkIcon = itemView.findViewById(R.id.iv_selected);
        }
    }

    /**
     * Clears only the first selected bean found, then marks pos and redraws both rows. For
     * example, with entry 1 selected and a click on entry 4, rows 1 and 4 are redrawn. A click on
     * the already selected row clears it and sets it again, so it stays selected.
     */
    private void selectItem(int pos) {
        if (languages == null) return;
        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i).isSelected()) {
                languages.get(i).setSelected(false);
                notifyItemChanged(i);
                break;
            }
        }
        languages.get(pos).setSelected(true);
        notifyItemChanged(pos);
    }

    /**
     * Returns the code of the first selected bean; with a null list or no selection it returns
     * LanguageHelper.getCurrentLanguage instead.
     */
    public String getSelectedLanguage() {
        if (languages != null) {
            for (LanguageBean bean : languages) {
                if (bean.isSelected()) return bean.getLanguage();
            }
        }
        return LanguageHelper.getCurrentLanguage();
    }
}
