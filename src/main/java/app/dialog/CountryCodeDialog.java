/*
 * A centered, fixed-width dialog with an optional ID field and a country field, which preselects
 * the country whose locale matches the app's current country when it is created. The chosen
 * CountryCodesBean lives in one field that onCreate, setCountry and onClick all share. Tapping the
 * country field hands its code to the listener, which can pick another entry and pass it back
 * through setCountry. Confirming hands the held entry to the listener and closes the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Locale;

import app.common.DensityUtils;
import country.CountryCodeLoader;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.bean.CountryCodesBean;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

public class CountryCodeDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private OnCountryChosenListener listener;
    private CountryCodesBean country;
    private TextView okButton;
    private MaterialEditText countryEdit;
    private MaterialEditText idEdit;
    /**
     * Read only in onCreate, where a non-empty value fills the ID field; only the two-argument
     * String constructor sets it.
     */
    private String presetId;

    public CountryCodeDialog(@NonNull Context context, String presetId) {
        this(context);
        this.presetId = presetId;
    }

    public void setListener(OnCountryChosenListener listener) {
        this.listener = listener;
    }

    /**
     * countryEdit is only assigned in onCreate, so this must be called after the dialog has been
     * created; a null country would fail on getCountryName.
     */
    public void setCountry(CountryCodesBean country) {
        this.country = country;
        countryEdit.setText(country.getCountryName());
    }

    public CountryCodeDialog(@NonNull Context context) {
        this(context, R.style.FullscreenDialog);
        this.context = context;
    }

    public CountryCodeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // country stays null when no entry matched the app country. Confirm then passes null, and
        // a country-field tap passes an empty code.
        if (v == okButton) {
            if (listener != null) {
                listener.onCountryConfirmed(country);
            }
            dismiss();
        } else if (v == countryEdit) {
            if (listener != null) {
                listener.onCountryCodeRequested(country == null ? "" : country.getCode());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ally_choose_locale);
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 327 dp is converted to pixels by DensityUtils, so the dialog keeps the same physical
        // width on screens of different density, while its height follows the content.
        params.width = DensityUtils.dpToPx(context, 327);
        window.setAttributes(params);
        // An empty ColorDrawable is transparent and replaces the theme's window background, so
        // only the layout's own drawing shows around the content.
        window.setBackgroundDrawable(new ColorDrawable());
        setCanceledOnTouchOutside(true);
        okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        idEdit = findViewById(R.id.met_id);
        countryEdit = findViewById(R.id.met_choose_country);
        countryEdit.setOnClickListener(this);
        // With no preset ID the field is set to GONE rather than hidden, so it takes no space in
        // the layout.
        if (!TextUtils.isEmpty(presetId)) {
            idEdit.setText(presetId);
        } else {
            idEdit.setVisibility(View.GONE);
        }
        ArrayList<CountryCodesBean> countryCodes = CountryCodeLoader.loadCountryCodes(context);
        String country2 = MainApplication.getInstance().getCountry2();
        // preselect the entry matching the app's current country
        for (CountryCodesBean bean : countryCodes) {
            String locale = bean.getLocale();
            // Both sides are lowercased with the root locale, so "US" matches "us" whatever the
            // device language is; the break makes the first matching entry win.
            if (TextUtils.equals(locale.toLowerCase(Locale.ROOT), country2.toLowerCase(Locale.ROOT))) {
                // The floating label is only set when a match is found.
                countryEdit.setMet_floatingLabelText(context.getString(R.string.login_phone_country));
                countryEdit.setText(bean.getCountryName());
                country = bean;
                break;
            }
        }
    }
    /**
     * Callbacks for the two clickable views; neither is invoked when no listener has been set.
     */
    public interface OnCountryChosenListener {
        void onCountryConfirmed(CountryCodesBean country);

        void onCountryCodeRequested(String code);
    }
}
