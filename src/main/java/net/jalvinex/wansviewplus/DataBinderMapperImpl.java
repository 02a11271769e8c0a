/*
 * Maps inflated layouts to their generated data-binding classes for this module. A resource layout
 * id is first turned into a small local code through INTERNAL_LAYOUT_ID_LOOKUP. The view-based
 * getDataBinder then switches on that code, checks the root view's tag against the expected tag
 * string and builds the matching BindingImpl. getLayoutId works the other way, from a tag string
 * back to a resource layout id, and convertBrIdToString turns a binding-variable id into its name.
 * collectDependencies supplies three further mappers from library modules.
 */
package net.jalvinex.wansviewplus;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.databinding.ActivityAccountPhoneOneBindingImpl;
import net.jalvinex.wansviewplus.databinding.ActivityAccountPhoneTwoBindingImpl;
import net.jalvinex.wansviewplus.databinding.ActivityCountryCodeBindingImpl;
import net.jalvinex.wansviewplus.databinding.ActivityDetectionAreaBindingImpl;
import net.jalvinex.wansviewplus.databinding.ActivitySigninBindingImpl;
import net.jalvinex.wansviewplus.databinding.ActivitySigninPhoneBindingImpl;
import net.jalvinex.wansviewplus.databinding.DialogGroupMoreBindingImpl;
import net.jalvinex.wansviewplus.databinding.DialogQualityBindingImpl;
import net.jalvinex.wansviewplus.databinding.FragmentExoPlayerBindingImpl;
import net.jalvinex.wansviewplus.databinding.FragmentShareDeviceFirstBindingImpl;
import net.jalvinex.wansviewplus.databinding.FragmentShareDeviceSecondBindingImpl;
import net.jalvinex.wansviewplus.databinding.ItemAddDeviceAjSmallBindingImpl;
import net.jalvinex.wansviewplus.databinding.ItemAddDeviceBigBindingImpl;
import net.jalvinex.wansviewplus.databinding.ItemAddDeviceSmallBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for an absent key, and
   * getDataBinder treats 0 as "not a layout of this module". Each constant must stay unique and
   * must match one put in the static block and one case in the switch.
   */
  private static final int LAYOUT_ACTIVITYACCOUNTPHONEONE = 1;

  private static final int LAYOUT_ACTIVITYACCOUNTPHONETWO = 2;

  private static final int LAYOUT_ACTIVITYCOUNTRYCODE = 3;

  private static final int LAYOUT_ACTIVITYDETECTIONAREA = 4;

  private static final int LAYOUT_ACTIVITYSIGNIN = 5;

  private static final int LAYOUT_ACTIVITYSIGNINPHONE = 6;

  private static final int LAYOUT_DIALOGGROUPMORE = 7;

  private static final int LAYOUT_DIALOGQUALITY = 8;

  private static final int LAYOUT_FRAGMENTEXOPLAYER = 9;

  private static final int LAYOUT_FRAGMENTSHAREDEVICEFIRST = 10;

  private static final int LAYOUT_FRAGMENTSHAREDEVICESECOND = 11;

  private static final int LAYOUT_ITEMADDDEVICEAJSMALL = 12;

  private static final int LAYOUT_ITEMADDDEVICEBIG = 13;

  private static final int LAYOUT_ITEMADDDEVICESMALL = 14;

  /**
   * Keyed by R.layout resource id, with the local codes above as values; the capacity 14 equals
   * the number of layouts registered below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(14);

  static {
    // Adding a layout needs four things: a new constant, a put here, a case in getDataBinder and
    // an entry in InnerLayoutIdLookup. If any one is missing, that layout falls through to null or
    // fails its tag lookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_account_phone_one, LAYOUT_ACTIVITYACCOUNTPHONEONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_account_phone_two, LAYOUT_ACTIVITYACCOUNTPHONETWO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_country_code, LAYOUT_ACTIVITYCOUNTRYCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_detection_area, LAYOUT_ACTIVITYDETECTIONAREA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_signin, LAYOUT_ACTIVITYSIGNIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_signin_phone, LAYOUT_ACTIVITYSIGNINPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_group_more, LAYOUT_DIALOGGROUPMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_quality, LAYOUT_DIALOGQUALITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_exo_player, LAYOUT_FRAGMENTEXOPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_share_device_first, LAYOUT_FRAGMENTSHAREDEVICEFIRST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_share_device_second, LAYOUT_FRAGMENTSHAREDEVICESECOND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_add_device_aj_small, LAYOUT_ITEMADDDEVICEAJSMALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_add_device_big, LAYOUT_ITEMADDDEVICEBIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_add_device_small, LAYOUT_ITEMADDDEVICESMALL);
  }

  /**
   * Resolves a single-root layout. For a resource id not in the table, the lookup yields 0 and the
   * method returns null, meaning this mapper has no binding for it. For a known id, the view's tag
   * must equal the exact string for that layout. For example, activity_signin maps to code 5, and
   * only the tag "layout/activity_signin_0" produces ActivitySigninBindingImpl; any other tag
   * throws an IllegalArgumentException that names the layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout with an untagged root is an error rather than a null result, so the caller
      // gets a RuntimeException instead of a missing binding.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYACCOUNTPHONEONE: {
          // equals is called on the literal, so a tag of any other type or text fails the match
          // and reaches the throw below.
          if ("layout/activity_account_phone_one_0".equals(tag)) {
            return new ActivityAccountPhoneOneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_account_phone_one is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYACCOUNTPHONETWO: {
          if ("layout/activity_account_phone_two_0".equals(tag)) {
            return new ActivityAccountPhoneTwoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_account_phone_two is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOUNTRYCODE: {
          if ("layout/activity_country_code_0".equals(tag)) {
            return new ActivityCountryCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_country_code is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDETECTIONAREA: {
          if ("layout/activity_detection_area_0".equals(tag)) {
            return new ActivityDetectionAreaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_detection_area is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIGNIN: {
          if ("layout/activity_signin_0".equals(tag)) {
            return new ActivitySigninBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_signin is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIGNINPHONE: {
          if ("layout/activity_signin_phone_0".equals(tag)) {
            return new ActivitySigninPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_signin_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGGROUPMORE: {
          if ("layout/dialog_group_more_0".equals(tag)) {
            return new DialogGroupMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_group_more is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGQUALITY: {
          if ("layout/dialog_quality_0".equals(tag)) {
            return new DialogQualityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_quality is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEXOPLAYER: {
          if ("layout/fragment_exo_player_0".equals(tag)) {
            return new FragmentExoPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_exo_player is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSHAREDEVICEFIRST: {
          if ("layout/fragment_share_device_first_0".equals(tag)) {
            return new FragmentShareDeviceFirstBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_share_device_first is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSHAREDEVICESECOND: {
          if ("layout/fragment_share_device_second_0".equals(tag)) {
            return new FragmentShareDeviceSecondBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_share_device_second is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMADDDEVICEAJSMALL: {
          if ("layout/item_add_device_aj_small_0".equals(tag)) {
            return new ItemAddDeviceAjSmallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_add_device_aj_small is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMADDDEVICEBIG: {
          if ("layout/item_add_device_big_0".equals(tag)) {
            return new ItemAddDeviceBigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_add_device_big is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMADDDEVICESMALL: {
          if ("layout/item_add_device_small_0".equals(tag)) {
            return new ItemAddDeviceSmallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_add_device_small is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the resource id has no local code; every code in the table (1 to 14)
    // either returns or throws inside the switch.
    return null;
  }

  /**
   * Multi-root variant: a null or empty array yields null, and for a known layout the first view
   * must carry a tag or a RuntimeException is thrown. No case here builds a binding from several
   * roots, so every call that does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root tag to its R.layout id. A null tag, or one not in
   * InnerLayoutIdLookup, gives 0, the same not-found value the other lookups use. For example,
   * "layout/dialog_quality_0" returns R.layout.dialog_quality.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check guards the unboxing, because HashMap.get returns null for an unknown key.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0, 1 and 2 give "_all", "activity" and "viewModel"; SparseArray.get returns null for any
    // other id, and that null is passed straight back.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list on each call, holding mappers for the base-adapters library and for the base
   * and store modules; the capacity of 3 matches the three adds.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new net.jalvinex.base.DataBinderMapperImpl());
    result.add(new net.jalvinex.store.DataBinderMapperImpl());
    return result;
  }

  /**
   * Id-to-name table for binding variables. The names activity and viewModel correspond to the
   * setActivity and setViewModel variables exposed by ActivityAccountPhoneOneBinding.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "viewModel");
    }
  }

  /**
   * Tag-to-resource-id table used by getLayoutId. Its keys are the same tag strings that
   * getDataBinder compares against, so the two must be edited together. As a static holder class
   * it is initialised on first access, so the map is built only when getLayoutId first runs.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

    static {
      sKeys.put("layout/activity_account_phone_one_0", R.layout.activity_account_phone_one);
      sKeys.put("layout/activity_account_phone_two_0", R.layout.activity_account_phone_two);
      sKeys.put("layout/activity_country_code_0", R.layout.activity_country_code);
      sKeys.put("layout/activity_detection_area_0", R.layout.activity_detection_area);
      sKeys.put("layout/activity_signin_0", R.layout.activity_signin);
      sKeys.put("layout/activity_signin_phone_0", R.layout.activity_signin_phone);
      sKeys.put("layout/dialog_group_more_0", R.layout.dialog_group_more);
      sKeys.put("layout/dialog_quality_0", R.layout.dialog_quality);
      sKeys.put("layout/fragment_exo_player_0", R.layout.fragment_exo_player);
      sKeys.put("layout/fragment_share_device_first_0", R.layout.fragment_share_device_first);
      sKeys.put("layout/fragment_share_device_second_0", R.layout.fragment_share_device_second);
      sKeys.put("layout/item_add_device_aj_small_0", R.layout.item_add_device_aj_small);
      sKeys.put("layout/item_add_device_big_0", R.layout.item_add_device_big);
      sKeys.put("layout/item_add_device_small_0", R.layout.item_add_device_small);
    }
  }
}
