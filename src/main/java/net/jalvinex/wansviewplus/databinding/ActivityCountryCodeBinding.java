/*
 * Holds the country-code screen's views that code reaches by name (a search field, a container,
 * the search header, the country list and a hint), plus the activity and model that the layout's
 * expressions read. A concrete subclass maps the layout, passes the found views to the
 * constructor, and implements the two setters. The getters return whatever value sits in the
 * protected fields, which is null until a setter runs.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import net.jalvinex.wansviewplus.CountryCodeModel;
import net.jalvinex.wansviewplus.main.account.CountryCodeActivity;

/**
 * Data binding base for the country-code screen. The concrete subclass supplies the setters for
 * the bindable activity and model values.
 */
public abstract class ActivityCountryCodeBinding extends ViewDataBinding {
  @NonNull
  public final EditText editText;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final LinearLayout layoutSearchHeader;

  @NonNull
  public final RecyclerView countryList;

  @NonNull
  public final TextView hintText;

  @Bindable
  protected CountryCodeActivity mActivity;

  @Bindable
  protected CountryCodeModel mModel;

  /**
   * The views arrive already found and cast. The superclass keeps the root and the number of
   * observed local fields.
   */
  protected ActivityCountryCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText editText, FrameLayout frameContainer, LinearLayout layoutSearchHeader,
      RecyclerView countryList, TextView hintText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editText = editText;
    this.frameContainer = frameContainer;
    this.layoutSearchHeader = layoutSearchHeader;
    this.countryList = countryList;
    this.hintText = hintText;
  }

  public abstract void setActivity(@Nullable CountryCodeActivity activity);

  @Nullable
  public CountryCodeActivity getActivity() {
    return mActivity;
  }

  /**
   * Abstract, so the concrete subclass decides how storing the model affects rebinding.
   */
  public abstract void setModel(@Nullable CountryCodeModel model);

  @Nullable
  public CountryCodeModel getModel() {
    return mModel;
  }
}
