/*
 * Maps inflated layouts to their binding classes for the data binding library. A layout resource
 * id is first turned into a small local code through INTERNAL_LAYOUT_ID_LOOKUP. A switch on that
 * code then checks the root view's tag and builds the matching binding. The reverse direction,
 * from a tag string to a layout resource id, goes through InnerLayoutIdLookup, and bindable
 * property ids are turned back into names through InnerBrLookup. All three tables are static and
 * filled once in static initializers, and the tag strings in getDataBinder and InnerLayoutIdLookup
 * must stay in step.
 */
package co.tellenia;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.tellenia.databinding.BaseFragmentBindingImpl;
import co.tellenia.databinding.ChangePasswordFormBindingImpl;
import co.tellenia.databinding.FormFragmentBindingImpl;
import co.tellenia.databinding.FormPlainButtonBindingImpl;
import co.tellenia.databinding.FormRoundedButtonBindingImpl;
import co.tellenia.databinding.FormSectionSpacingBindingImpl;
import co.tellenia.databinding.FormTextInputBindingImpl;
import co.tellenia.databinding.FormTextSeparatorBindingImpl;
import co.tellenia.databinding.FormTextViewBindingImpl;
import co.tellenia.databinding.MerchantPortalFormBindingImpl;
import co.tellenia.databinding.MerchantSigninFormBindingImpl;
import co.tellenia.databinding.MerchantSignupFormBindingImpl;
import co.tellenia.databinding.MerchantTransactionDetailFragmentBindingImpl;
import co.tellenia.databinding.RecyclerFragmentBindingImpl;
import co.tellenia.databinding.RewardsQrcodeActivityBindingImpl;
import co.tellenia.databinding.RewardsRestaurantFragmentBindingImpl;
import co.tellenia.databinding.SettingsFormBindingImpl;
import co.tellenia.databinding.SigninLandingFormBindingImpl;
import co.tellenia.databinding.SigninPasswordFormBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean that a layout id is not handled here; each of the 19 codes selects one switch case in
   * getDataBinder.
   */
  private static final int LAYOUT_BASEFRAGMENT = 1;

  private static final int LAYOUT_CHANGEPASSWORDFORM = 2;

  private static final int LAYOUT_FORMFRAGMENT = 3;

  private static final int LAYOUT_FORMPLAINBUTTON = 4;

  private static final int LAYOUT_FORMROUNDEDBUTTON = 5;

  private static final int LAYOUT_FORMSECTIONSPACING = 6;

  private static final int LAYOUT_FORMTEXTINPUT = 7;

  private static final int LAYOUT_FORMTEXTSEPARATOR = 8;

  private static final int LAYOUT_FORMTEXTVIEW = 9;

  private static final int LAYOUT_MERCHANTPORTALFORM = 10;

  private static final int LAYOUT_MERCHANTSIGNINFORM = 11;

  private static final int LAYOUT_MERCHANTSIGNUPFORM = 12;

  private static final int LAYOUT_MERCHANTTRANSACTIONDETAILFRAGMENT = 13;

  private static final int LAYOUT_RECYCLERFRAGMENT = 14;

  private static final int LAYOUT_REWARDSQRCODEACTIVITY = 15;

  private static final int LAYOUT_REWARDSRESTAURANTFRAGMENT = 16;

  private static final int LAYOUT_SETTINGSFORM = 17;

  private static final int LAYOUT_SIGNINLANDINGFORM = 18;

  private static final int LAYOUT_SIGNINPASSWORDFORM = 19;

  /**
   * Keyed by R.layout resource id, with the local code as the value; the capacity of 19 matches
   * the number of put calls below, one per layout.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

  static {
    // Every layout with a LAYOUT_ constant needs a put here, otherwise getDataBinder reads 0 for
    // it and returns null instead of a binding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(co.tellenia.R.layout.base_fragment, LAYOUT_BASEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(co.tellenia.R.layout.change_password_form, LAYOUT_CHANGEPASSWORDFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(co.tellenia.R.layout.form_fragment, LAYOUT_FORMFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(co.tellenia.R.layout.form_plain_button, LAYOUT_FORMPLAINBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(co.tellenia.R.layout.form_rounded_button, LAYOUT_FORMROUNDEDBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(co.tellenia.R.layout.form_section_spacing, LAYOUT_FORMSECTIONSPACING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(co.tellenia.R.layout.form_text_input, LAYOUT_FORMTEXTINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(co.tellenia.R.layout.form_text_separator, LAYOUT_FORMTEXTSEPARATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(co.tellenia.R.layout.form_text_view, LAYOUT_FORMTEXTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(co.tellenia.R.layout.merchant_portal_form, LAYOUT_MERCHANTPORTALFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(co.tellenia.R.layout.merchant_signin_form, LAYOUT_MERCHANTSIGNINFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(co.tellenia.R.layout.merchant_signup_form, LAYOUT_MERCHANTSIGNUPFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(co.tellenia.R.layout.merchant_transaction_detail_fragment, LAYOUT_MERCHANTTRANSACTIONDETAILFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(co.tellenia.R.layout.recycler_fragment, LAYOUT_RECYCLERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(co.tellenia.R.layout.rewards_qrcode_activity, LAYOUT_REWARDSQRCODEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(co.tellenia.R.layout.rewards_restaurant_fragment, LAYOUT_REWARDSRESTAURANTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(co.tellenia.R.layout.settings_form, LAYOUT_SETTINGSFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(co.tellenia.R.layout.signin_landing_form, LAYOUT_SIGNINLANDINGFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(co.tellenia.R.layout.signin_password_form, LAYOUT_SIGNINPASSWORDFORM);
  }

  /**
   * Builds a binding for a single root view. For example, for R.layout.settings_form the lookup
   * gives 17, the tag must equal "layout/settings_form_0", and a SettingsFormBindingImpl is
   * returned for the given component and view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Yields 0 for any resource id not put in the static block, which skips straight to the null
    // return at the end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only once the layout is known to be handled here, so views of other
      // layouts never reach the tag checks.
      final Object tag = view.getTag();
      if(tag == null) {
        // A missing tag is thrown as a plain RuntimeException, unlike the IllegalArgumentException
        // used for a tag with the wrong value.
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag string for its own layout. Calling String.equals on
      // the literal also rejects a tag that is not a String, and any mismatch throws with the
      // received tag in the message.
      switch(localizedLayoutId) {
        case  LAYOUT_BASEFRAGMENT: {
          if ("layout/base_fragment_0".equals(tag)) {
            return new BaseFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for base_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CHANGEPASSWORDFORM: {
          if ("layout/change_password_form_0".equals(tag)) {
            return new ChangePasswordFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for change_password_form is invalid. Received: " + tag);
        }
        case  LAYOUT_FORMFRAGMENT: {
          if ("layout/form_fragment_0".equals(tag)) {
            return new FormFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for form_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FORMPLAINBUTTON: {
          if ("layout/form_plain_button_0".equals(tag)) {
            return new FormPlainButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for form_plain_button is invalid. Received: " + tag);
        }
        case  LAYOUT_FORMROUNDEDBUTTON: {
          if ("layout/form_rounded_button_0".equals(tag)) {
            return new FormRoundedButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for form_rounded_button is invalid. Received: " + tag);
        }
        case  LAYOUT_FORMSECTIONSPACING: {
          if ("layout/form_section_spacing_0".equals(tag)) {
            return new FormSectionSpacingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for form_section_spacing is invalid. Received: " + tag);
        }
        case  LAYOUT_FORMTEXTINPUT: {
          if ("layout/form_text_input_0".equals(tag)) {
            return new FormTextInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for form_text_input is invalid. Received: " + tag);
        }
        case  LAYOUT_FORMTEXTSEPARATOR: {
          if ("layout/form_text_separator_0".equals(tag)) {
            return new FormTextSeparatorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for form_text_separator is invalid. Received: " + tag);
        }
        case  LAYOUT_FORMTEXTVIEW: {
          if ("layout/form_text_view_0".equals(tag)) {
            return new FormTextViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for form_text_view is invalid. Received: " + tag);
        }
        case  LAYOUT_MERCHANTPORTALFORM: {
          if ("layout/merchant_portal_form_0".equals(tag)) {
            return new MerchantPortalFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for merchant_portal_form is invalid. Received: " + tag);
        }
        case  LAYOUT_MERCHANTSIGNINFORM: {
          if ("layout/merchant_signin_form_0".equals(tag)) {
            return new MerchantSigninFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for merchant_signin_form is invalid. Received: " + tag);
        }
        case  LAYOUT_MERCHANTSIGNUPFORM: {
          if ("layout/merchant_signup_form_0".equals(tag)) {
            return new MerchantSignupFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for merchant_signup_form is invalid. Received: " + tag);
        }
        case  LAYOUT_MERCHANTTRANSACTIONDETAILFRAGMENT: {
          if ("layout/merchant_transaction_detail_fragment_0".equals(tag)) {
            return new MerchantTransactionDetailFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for merchant_transaction_detail_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERFRAGMENT: {
          if ("layout/recycler_fragment_0".equals(tag)) {
            return new RecyclerFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_REWARDSQRCODEACTIVITY: {
          if ("layout/rewards_qrcode_activity_0".equals(tag)) {
            return new RewardsQrcodeActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rewards_qrcode_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_REWARDSRESTAURANTFRAGMENT: {
          if ("layout/rewards_restaurant_fragment_0".equals(tag)) {
            return new RewardsRestaurantFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rewards_restaurant_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSFORM: {
          if ("layout/settings_form_0".equals(tag)) {
            return new SettingsFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_form is invalid. Received: " + tag);
        }
        case  LAYOUT_SIGNINLANDINGFORM: {
          if ("layout/signin_landing_form_0".equals(tag)) {
            return new SigninLandingFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for signin_landing_form is invalid. Received: " + tag);
        }
        case  LAYOUT_SIGNINPASSWORDFORM: {
          if ("layout/signin_password_form_0".equals(tag)) {
            return new SigninPasswordFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for signin_password_form is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the local code is 0, meaning the layout is not one of the 19 handled here.
    return null;
  }

  /**
   * Variant for layouts with several root views. A null or empty array gives null. For a handled
   * layout the first view must carry a tag, and since nothing follows that check, every path that
   * does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is consulted; the remaining views are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Turns a root view's tag back into its R.layout id, giving 0 both for a null tag and for a tag
   * not in InnerLayoutIdLookup; for example, "layout/form_text_input_0" gives
   * R.layout.form_text_input.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing, because HashMap.get returns null for an unknown key
    // and unboxing that null would throw a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Names a bindable property id using the same numbering as BR, so 3 gives "highlighted"; an id
   * outside 0 to 6 gives null from SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists a single dependency, a new instance of the data binding library's base adapters mapper,
   * in a list sized 1 for that one entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Because the table sits in a nested class, it is built on first access to sKeys rather than
   * when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 7 matches the seven ids declared in BR.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      // Keys and names must mirror the constants in BR one for one; 0 is _all.
      sKeys.put(0, "_all");
      sKeys.put(1, "color");
      sKeys.put(2, "hideSeparator");
      sKeys.put(3, "highlighted");
      sKeys.put(4, "inputType");
      sKeys.put(5, "label");
      sKeys.put(6, "text");
    }
  }

  /**
   * Inverse of the tag checks in getDataBinder, initialized lazily like InnerBrLookup on first use
   * of sKeys.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Capacity 19 matches the nineteen tag entries below and the nineteen local layout codes.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(19);

    static {
      // Each key must match, character for character, the tag literal that its layout's case
      // compares against, so that getLayoutId and getDataBinder agree on that layout.
      sKeys.put("layout/base_fragment_0", co.tellenia.R.layout.base_fragment);
      sKeys.put("layout/change_password_form_0", co.tellenia.R.layout.change_password_form);
      sKeys.put("layout/form_fragment_0", co.tellenia.R.layout.form_fragment);
      sKeys.put("layout/form_plain_button_0", co.tellenia.R.layout.form_plain_button);
      sKeys.put("layout/form_rounded_button_0", co.tellenia.R.layout.form_rounded_button);
      sKeys.put("layout/form_section_spacing_0", co.tellenia.R.layout.form_section_spacing);
      sKeys.put("layout/form_text_input_0", co.tellenia.R.layout.form_text_input);
      sKeys.put("layout/form_text_separator_0", co.tellenia.R.layout.form_text_separator);
      sKeys.put("layout/form_text_view_0", co.tellenia.R.layout.form_text_view);
      sKeys.put("layout/merchant_portal_form_0", co.tellenia.R.layout.merchant_portal_form);
      sKeys.put("layout/merchant_signin_form_0", co.tellenia.R.layout.merchant_signin_form);
      sKeys.put("layout/merchant_signup_form_0", co.tellenia.R.layout.merchant_signup_form);
      sKeys.put("layout/merchant_transaction_detail_fragment_0", co.tellenia.R.layout.merchant_transaction_detail_fragment);
      sKeys.put("layout/recycler_fragment_0", co.tellenia.R.layout.recycler_fragment);
      sKeys.put("layout/rewards_qrcode_activity_0", co.tellenia.R.layout.rewards_qrcode_activity);
      sKeys.put("layout/rewards_restaurant_fragment_0", co.tellenia.R.layout.rewards_restaurant_fragment);
      sKeys.put("layout/settings_form_0", co.tellenia.R.layout.settings_form);
      sKeys.put("layout/signin_landing_form_0", co.tellenia.R.layout.signin_landing_form);
      sKeys.put("layout/signin_password_form_0", co.tellenia.R.layout.signin_password_form);
    }
  }
}
