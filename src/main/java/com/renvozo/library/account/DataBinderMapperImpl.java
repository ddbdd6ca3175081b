/*
 * Maps Android layout resource ids and root-view tags to concrete ViewDataBinding classes for
 * thirty account layouts, so the data binding framework can build a binding for an inflated view.
 * A layout resource id is first turned into a small local constant, 1 to 30, through
 * INTERNAL_LAYOUT_ID_LOOKUP. The two getDataBinder overloads switch on that constant, and each
 * case checks the root view's tag against the expected "layout/<name>_0" string before
 * constructing the binding. getLayoutId runs the other way, from a tag string to a resource id,
 * through InnerLayoutIdLookup. convertBrIdToString turns a binding variable id into its name
 * through InnerBrLookup. All three tables are static and are filled in static initializers when
 * the class loads.
 */
package com.renvozo.library.account;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvozo.library.account.databinding.AccountItemThirdPartyBindingImpl;
import com.renvozo.library.account.databinding.AccountLayoutLogoBindingImpl;
import com.renvozo.library.account.databinding.AccountLayoutQuickLoginBindingImpl;
import com.renvozo.library.account.databinding.AccountPlatformExpandableFragmentBindingImpl;
import com.renvozo.library.account.databinding.AccountSdkLoginScreenRecentFragmentBindingImpl;
import com.renvozo.library.account.databinding.AccountSdkQuickLoginDialogBindingImpl;
import com.renvozo.library.account.databinding.AccountViewVerifyCodeBindingImpl;
import com.renvozo.library.account.databinding.AccountsdkHalfScreenTitileBarBindingImpl;
import com.renvozo.library.account.databinding.AccountsdkLoginAgreeLayoutBindingImpl;
import com.renvozo.library.account.databinding.AccountsdkLoginAnimationActivityBindingImpl;
import com.renvozo.library.account.databinding.AccountsdkLoginEmailActivityBindingImpl;
import com.renvozo.library.account.databinding.AccountsdkLoginEmailSubscribeLayoutBindingImpl;
import com.renvozo.library.account.databinding.AccountsdkLoginEmailVerifyCodeActivityBindingImpl;
import com.renvozo.library.account.databinding.AccountsdkLoginForgetPwdLayoutBindingImpl;
import com.renvozo.library.account.databinding.AccountsdkLoginPhoneActivityBindingImpl;
import com.renvozo.library.account.databinding.AccountsdkLoginQuickActivityBindingImpl;
import com.renvozo.library.account.databinding.AccountsdkLoginRecentActivityBindingImpl;
import com.renvozo.library.account.databinding.AccountsdkLoginScreenSsoFragmentBindingImpl;
import com.renvozo.library.account.databinding.AccountsdkLoginSmsActivityBindingImpl;
import com.renvozo.library.account.databinding.AccountsdkLoginSmsFragmentBindingImpl;
import com.renvozo.library.account.databinding.AccountsdkLoginSmsInputFragmentBindingImpl;
import com.renvozo.library.account.databinding.AccountsdkLoginSmsVerifyFragmentBindingImpl;
import com.renvozo.library.account.databinding.AccountsdkLoginSsoActivityBindingImpl;
import com.renvozo.library.account.databinding.AccountsdkNewTopLayoutBindingImpl;
import com.renvozo.library.account.databinding.AccountsdkPlatformLoginActivityBindingImpl;
import com.renvozo.library.account.databinding.AccountsdkPlatformLoginDialogFragmentBindingImpl;
import com.renvozo.library.account.databinding.AccountsdkRegisterEmailActivityBindingImpl;
import com.renvozo.library.account.databinding.ActivityAccountCloudDiskLoginBindingImpl;
import com.renvozo.library.account.databinding.ActivityAccountCloudDiskSmsLoginBindingImpl;
import com.renvozo.library.account.databinding.CommonCloudDiskBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the DataBinderMapper hooks for this package's layouts: two ways to build a binding
 * (from one root view or from an array of root views), a tag-to-layout lookup, a
 * variable-id-to-name lookup and the list of dependent mappers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local layout ids start at 1, not 0, because SparseIntArray.get returns 0 for a missing
   * key; getDataBinder treats 0 as "layout not handled here", so no layout may be given 0. The ids
   * are dense and unique, one per layout, and serve as compile-time constants for the switch case
   * labels.
   */
  private static final int LAYOUT_ACCOUNTITEMTHIRDPARTY = 1;

  private static final int LAYOUT_ACCOUNTLAYOUTLOGO = 2;

  private static final int LAYOUT_ACCOUNTLAYOUTQUICKLOGIN = 3;

  private static final int LAYOUT_ACCOUNTPLATFORMEXPANDABLEFRAGMENT = 4;

  private static final int LAYOUT_ACCOUNTSDKLOGINSCREENRECENTFRAGMENT = 5;

  private static final int LAYOUT_ACCOUNTSDKQUICKLOGINDIALOG = 6;

  private static final int LAYOUT_ACCOUNTVIEWVERIFYCODE = 7;

  /**
   * The name keeps the spelling "TITILE" used by the matching layout resource and binding class,
   * so searches for this layout must use that spelling.
   */
  private static final int LAYOUT_ACCOUNTSDKHALFSCREENTITILEBAR = 8;

  private static final int LAYOUT_ACCOUNTSDKLOGINAGREELAYOUT = 9;

  private static final int LAYOUT_ACCOUNTSDKLOGINANIMATIONACTIVITY = 10;

  private static final int LAYOUT_ACCOUNTSDKLOGINEMAILACTIVITY = 11;

  private static final int LAYOUT_ACCOUNTSDKLOGINEMAILSUBSCRIBELAYOUT = 12;

  private static final int LAYOUT_ACCOUNTSDKLOGINEMAILVERIFYCODEACTIVITY = 13;

  private static final int LAYOUT_ACCOUNTSDKLOGINFORGETPWDLAYOUT = 14;

  private static final int LAYOUT_ACCOUNTSDKLOGINPHONEACTIVITY = 15;

  private static final int LAYOUT_ACCOUNTSDKLOGINQUICKACTIVITY = 16;

  private static final int LAYOUT_ACCOUNTSDKLOGINRECENTACTIVITY = 17;

  private static final int LAYOUT_ACCOUNTSDKLOGINSCREENSSOFRAGMENT = 18;

  private static final int LAYOUT_ACCOUNTSDKLOGINSMSACTIVITY = 19;

  private static final int LAYOUT_ACCOUNTSDKLOGINSMSFRAGMENT = 20;

  private static final int LAYOUT_ACCOUNTSDKLOGINSMSINPUTFRAGMENT = 21;

  private static final int LAYOUT_ACCOUNTSDKLOGINSMSVERIFYFRAGMENT = 22;

  private static final int LAYOUT_ACCOUNTSDKLOGINSSOACTIVITY = 23;

  private static final int LAYOUT_ACCOUNTSDKNEWTOPLAYOUT = 24;

  private static final int LAYOUT_ACCOUNTSDKPLATFORMLOGINACTIVITY = 25;

  private static final int LAYOUT_ACCOUNTSDKPLATFORMLOGINDIALOGFRAGMENT = 26;

  private static final int LAYOUT_ACCOUNTSDKREGISTEREMAILACTIVITY = 27;

  private static final int LAYOUT_ACTIVITYACCOUNTCLOUDDISKLOGIN = 28;

  private static final int LAYOUT_ACTIVITYACCOUNTCLOUDDISKSMSLOGIN = 29;

  /**
   * This is the highest local id, and it equals the number of layouts and the capacity given to
   * INTERNAL_LAYOUT_ID_LOOKUP.
   */
  private static final int LAYOUT_COMMONCLOUDDISK = 30;

  /**
   * Keyed by R.layout resource id, valued by the local constant above. Its capacity of 30 matches
   * the thirty puts in the static block, so the array is sized for every entry from the start.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(30);

  static {
    // Every layout added here needs a matching case in getDataBinder(View) and a matching tag
    // entry in InnerLayoutIdLookup. A layout added only here would pass the > 0 check, fall out of
    // the switch and get null back.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_item_third_party, LAYOUT_ACCOUNTITEMTHIRDPARTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_layout_logo, LAYOUT_ACCOUNTLAYOUTLOGO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_layout_quick_login, LAYOUT_ACCOUNTLAYOUTQUICKLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_platform_expandable_fragment, LAYOUT_ACCOUNTPLATFORMEXPANDABLEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_sdk_login_screen_recent_fragment, LAYOUT_ACCOUNTSDKLOGINSCREENRECENTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_sdk_quick_login_dialog, LAYOUT_ACCOUNTSDKQUICKLOGINDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_view_verify_code, LAYOUT_ACCOUNTVIEWVERIFYCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.accountsdk_half_screen_titile_bar, LAYOUT_ACCOUNTSDKHALFSCREENTITILEBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.accountsdk_login_agree_layout, LAYOUT_ACCOUNTSDKLOGINAGREELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.accountsdk_login_animation_activity, LAYOUT_ACCOUNTSDKLOGINANIMATIONACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.accountsdk_login_email_activity, LAYOUT_ACCOUNTSDKLOGINEMAILACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.accountsdk_login_email_subscribe_layout, LAYOUT_ACCOUNTSDKLOGINEMAILSUBSCRIBELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.accountsdk_login_email_verify_code_activity, LAYOUT_ACCOUNTSDKLOGINEMAILVERIFYCODEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.accountsdk_login_forget_pwd_layout, LAYOUT_ACCOUNTSDKLOGINFORGETPWDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.accountsdk_login_phone_activity, LAYOUT_ACCOUNTSDKLOGINPHONEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.accountsdk_login_quick_activity, LAYOUT_ACCOUNTSDKLOGINQUICKACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.accountsdk_login_recent_activity, LAYOUT_ACCOUNTSDKLOGINRECENTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.accountsdk_login_screen_sso_fragment, LAYOUT_ACCOUNTSDKLOGINSCREENSSOFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.accountsdk_login_sms_activity, LAYOUT_ACCOUNTSDKLOGINSMSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.accountsdk_login_sms_fragment, LAYOUT_ACCOUNTSDKLOGINSMSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.accountsdk_login_sms_input_fragment, LAYOUT_ACCOUNTSDKLOGINSMSINPUTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.accountsdk_login_sms_verify_fragment, LAYOUT_ACCOUNTSDKLOGINSMSVERIFYFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.accountsdk_login_sso_activity, LAYOUT_ACCOUNTSDKLOGINSSOACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.accountsdk_new_top_layout, LAYOUT_ACCOUNTSDKNEWTOPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.accountsdk_platform_login_activity, LAYOUT_ACCOUNTSDKPLATFORMLOGINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.accountsdk_platform_login_dialog_fragment, LAYOUT_ACCOUNTSDKPLATFORMLOGINDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.accountsdk_register_email_activity, LAYOUT_ACCOUNTSDKREGISTEREMAILACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_account_cloud_disk_login, LAYOUT_ACTIVITYACCOUNTCLOUDDISKLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_account_cloud_disk_sms_login, LAYOUT_ACTIVITYACCOUNTCLOUDDISKSMSLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_cloud_disk, LAYOUT_COMMONCLOUDDISK);
  }

  /**
   * Declares the mappers this one depends on. The list is rebuilt on each call and always holds
   * exactly one entry, the mapper from the data binding base adapters library.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 1 is the exact size of the list that is returned.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Translates a binding variable id into its name using InnerBrLookup. For example, 4 gives
   * "loginViewModel" and 0 gives "_all". An id outside 0 to 12 is absent from the SparseArray, so
   * the call returns null rather than throwing.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Builds the binding for a single root view. The resource id is first narrowed to a local
   * constant. A known layout then needs a non-null tag, and that tag must equal the layout's
   * expected string. Unknown layouts return null, while known layouts with a wrong or missing tag
   * throw.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mapper, View view, int layoutId) {
    // SparseIntArray.get yields 0 for a layoutId that is not in the table. For example,
    // R.layout.account_layout_logo yields 2, and an id from another module yields 0, which skips
    // straight to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag carries the layout name plus a "_0" suffix, and that tag is what ties
      // the view to the layout it was inflated from.
      final Object tag = view.getTag();
      // A missing tag on a layout this mapper knows is treated as an error rather than an unknown
      // layout, so it throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACCOUNTITEMTHIRDPARTY: {
          // The string literal is the receiver of equals, so a tag of any type can be compared
          // without a cast. A non-String tag never matches and reaches the throw below. The same
          // pattern repeats in every case.
          if ("layout/account_item_third_party_0".equals(tag)) {
            // Only the layout id selects which case runs; the tag check just confirms that the
            // view really came from that layout before the binding class is constructed.
            return new AccountItemThirdPartyBindingImpl(mapper, view);
          }
          // A tag mismatch throws IllegalArgumentException with the received tag appended, so the
          // log shows which layout the view actually came from.
          throw new IllegalArgumentException("The tag for account_item_third_party is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTLAYOUTLOGO: {
          if ("layout/account_layout_logo_0".equals(tag)) {
            // This binding takes an array of root views, so the single view is wrapped as a
            // one-element array. The same holds for the half-screen title bar and new top layout
            // cases, which are the three layouts that the View[] overload below also handles.
            return new AccountLayoutLogoBindingImpl(mapper, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for account_layout_logo is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTLAYOUTQUICKLOGIN: {
          if ("layout/account_layout_quick_login_0".equals(tag)) {
            return new AccountLayoutQuickLoginBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for account_layout_quick_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTPLATFORMEXPANDABLEFRAGMENT: {
          if ("layout/account_platform_expandable_fragment_0".equals(tag)) {
            return new AccountPlatformExpandableFragmentBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for account_platform_expandable_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTSDKLOGINSCREENRECENTFRAGMENT: {
          if ("layout/account_sdk_login_screen_recent_fragment_0".equals(tag)) {
            return new AccountSdkLoginScreenRecentFragmentBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for account_sdk_login_screen_recent_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTSDKQUICKLOGINDIALOG: {
          if ("layout/account_sdk_quick_login_dialog_0".equals(tag)) {
            return new AccountSdkQuickLoginDialogBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for account_sdk_quick_login_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTVIEWVERIFYCODE: {
          if ("layout/account_view_verify_code_0".equals(tag)) {
            return new AccountViewVerifyCodeBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for account_view_verify_code is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTSDKHALFSCREENTITILEBAR: {
          if ("layout/accountsdk_half_screen_titile_bar_0".equals(tag)) {
            // Wrapped in a one-element array for the same reason as the logo layout, so both
            // getDataBinder overloads reach the same array-based constructor.
            return new AccountsdkHalfScreenTitileBarBindingImpl(mapper, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for accountsdk_half_screen_titile_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTSDKLOGINAGREELAYOUT: {
          if ("layout/accountsdk_login_agree_layout_0".equals(tag)) {
            return new AccountsdkLoginAgreeLayoutBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for accountsdk_login_agree_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTSDKLOGINANIMATIONACTIVITY: {
          if ("layout/accountsdk_login_animation_activity_0".equals(tag)) {
            return new AccountsdkLoginAnimationActivityBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for accountsdk_login_animation_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTSDKLOGINEMAILACTIVITY: {
          if ("layout/accountsdk_login_email_activity_0".equals(tag)) {
            return new AccountsdkLoginEmailActivityBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for accountsdk_login_email_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTSDKLOGINEMAILSUBSCRIBELAYOUT: {
          if ("layout/accountsdk_login_email_subscribe_layout_0".equals(tag)) {
            return new AccountsdkLoginEmailSubscribeLayoutBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for accountsdk_login_email_subscribe_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTSDKLOGINEMAILVERIFYCODEACTIVITY: {
          if ("layout/accountsdk_login_email_verify_code_activity_0".equals(tag)) {
            return new AccountsdkLoginEmailVerifyCodeActivityBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for accountsdk_login_email_verify_code_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTSDKLOGINFORGETPWDLAYOUT: {
          if ("layout/accountsdk_login_forget_pwd_layout_0".equals(tag)) {
            return new AccountsdkLoginForgetPwdLayoutBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for accountsdk_login_forget_pwd_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTSDKLOGINPHONEACTIVITY: {
          if ("layout/accountsdk_login_phone_activity_0".equals(tag)) {
            return new AccountsdkLoginPhoneActivityBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for accountsdk_login_phone_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTSDKLOGINQUICKACTIVITY: {
          if ("layout/accountsdk_login_quick_activity_0".equals(tag)) {
            return new AccountsdkLoginQuickActivityBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for accountsdk_login_quick_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTSDKLOGINRECENTACTIVITY: {
          if ("layout/accountsdk_login_recent_activity_0".equals(tag)) {
            return new AccountsdkLoginRecentActivityBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for accountsdk_login_recent_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTSDKLOGINSCREENSSOFRAGMENT: {
          if ("layout/accountsdk_login_screen_sso_fragment_0".equals(tag)) {
            return new AccountsdkLoginScreenSsoFragmentBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for accountsdk_login_screen_sso_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTSDKLOGINSMSACTIVITY: {
          if ("layout/accountsdk_login_sms_activity_0".equals(tag)) {
            return new AccountsdkLoginSmsActivityBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for accountsdk_login_sms_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTSDKLOGINSMSFRAGMENT: {
          if ("layout/accountsdk_login_sms_fragment_0".equals(tag)) {
            return new AccountsdkLoginSmsFragmentBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for accountsdk_login_sms_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTSDKLOGINSMSINPUTFRAGMENT: {
          if ("layout/accountsdk_login_sms_input_fragment_0".equals(tag)) {
            return new AccountsdkLoginSmsInputFragmentBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for accountsdk_login_sms_input_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTSDKLOGINSMSVERIFYFRAGMENT: {
          if ("layout/accountsdk_login_sms_verify_fragment_0".equals(tag)) {
            return new AccountsdkLoginSmsVerifyFragmentBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for accountsdk_login_sms_verify_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTSDKLOGINSSOACTIVITY: {
          if ("layout/accountsdk_login_sso_activity_0".equals(tag)) {
            return new AccountsdkLoginSsoActivityBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for accountsdk_login_sso_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTSDKNEWTOPLAYOUT: {
          if ("layout/accountsdk_new_top_layout_0".equals(tag)) {
            // The third array-based binding; the View[] overload constructs it the same way from
            // the caller's array.
            return new AccountsdkNewTopLayoutBindingImpl(mapper, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for accountsdk_new_top_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTSDKPLATFORMLOGINACTIVITY: {
          if ("layout/accountsdk_platform_login_activity_0".equals(tag)) {
            return new AccountsdkPlatformLoginActivityBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for accountsdk_platform_login_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTSDKPLATFORMLOGINDIALOGFRAGMENT: {
          if ("layout/accountsdk_platform_login_dialog_fragment_0".equals(tag)) {
            return new AccountsdkPlatformLoginDialogFragmentBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for accountsdk_platform_login_dialog_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACCOUNTSDKREGISTEREMAILACTIVITY: {
          if ("layout/accountsdk_register_email_activity_0".equals(tag)) {
            return new AccountsdkRegisterEmailActivityBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for accountsdk_register_email_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYACCOUNTCLOUDDISKLOGIN: {
          if ("layout/activity_account_cloud_disk_login_0".equals(tag)) {
            return new ActivityAccountCloudDiskLoginBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_account_cloud_disk_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYACCOUNTCLOUDDISKSMSLOGIN: {
          if ("layout/activity_account_cloud_disk_sms_login_0".equals(tag)) {
            return new ActivityAccountCloudDiskSmsLoginBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_account_cloud_disk_sms_login is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONCLOUDDISK: {
          if ("layout/common_cloud_disk_0".equals(tag)) {
            return new CommonCloudDiskBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for common_cloud_disk is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the resource id is not one of the thirty in INTERNAL_LAYOUT_ID_LOOKUP.
    // Every known layout either returns a binding or throws inside the switch.
    return null;
  }

  /**
   * Maps a root-view tag back to its layout resource id, using 0 to mean no match. For example,
   * "layout/common_cloud_disk_0" gives R.layout.common_cloud_disk, and any tag that is not in the
   * table gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 at once, the same result as an unknown tag, without going through the
    // map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // HashMap.get returns null for a missing key. That null is turned into 0 here, because
    // unboxing it directly into the int return value would throw a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Builds a binding from several root views. It handles only the three layouts whose bindings
   * take a View[]. Any other layout id, even one the single-view overload accepts, ends at return
   * null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mapper, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, which keeps views[0] below from
    // failing on a missing element.
    if(views == null || views.length == 0) {
      return null;
    }
    // This uses the same resource-to-local translation as the single-view overload, with 0 meaning
    // the layout is not known here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read and compared. The remaining views in the array go to the
      // binding constructor unchecked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only local ids 2, 8 and 24 have cases. For example, account_item_third_party maps to 1,
      // passes the > 0 check, matches no case and falls through to return null.
      switch(localizedLayoutId) {
        case LAYOUT_ACCOUNTLAYOUTLOGO: {
          if ("layout/account_layout_logo_0".equals(tag)) {
            return new AccountLayoutLogoBindingImpl(mapper, views);
          }
          throw new IllegalArgumentException("The tag for account_layout_logo is invalid. Received: " + tag);
        }
        case LAYOUT_ACCOUNTSDKHALFSCREENTITILEBAR: {
          if ("layout/accountsdk_half_screen_titile_bar_0".equals(tag)) {
            return new AccountsdkHalfScreenTitileBarBindingImpl(mapper, views);
          }
          throw new IllegalArgumentException("The tag for accountsdk_half_screen_titile_bar is invalid. Received: " + tag);
        }
        case LAYOUT_ACCOUNTSDKNEWTOPLAYOUT: {
          if ("layout/accountsdk_new_top_layout_0".equals(tag)) {
            return new AccountsdkNewTopLayoutBindingImpl(mapper, views);
          }
          throw new IllegalArgumentException("The tag for accountsdk_new_top_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached for unknown layouts and for known layouts that do not use an array of root views.
    return null;
  }

  /**
   * Holds the table that convertBrIdToString reads, from binding variable id to variable name. The
   * private constructor means it is only ever used through its static field.
   */
  public static class InnerBrLookup {
    /**
     * Indices 0 to 12 are filled in, which matches the capacity of 13. Index 0 is "_all", and the
     * other names are in alphabetical order. The same ids must stay paired with the same names,
     * because the lookup returns the name stored at each index.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(13);

    static {
      // The entry at index 0 is the name returned for variable id 0.
      sKeys.put(0, "_all");
      sKeys.put(1, "areaCode");
      sKeys.put(2, "china");
      sKeys.put(3, "login");
      sKeys.put(4, "loginViewModel");
      sKeys.put(5, "passwordLoginEnable");
      sKeys.put(6, "phoneNumber");
      sKeys.put(7, "platformMarginBottom");
      sKeys.put(8, "quicklogin");
      sKeys.put(9, "sceneType");
      sKeys.put(10, "showThirdPartyLogin");
      sKeys.put(11, "smallScreen");
      sKeys.put(12, "smsLoginMarginBottom");
    }

    /**
     * The private constructor blocks instantiation, so sKeys is reached only statically.
     */
    private InnerBrLookup() {}
  }

  /**
   * Holds the table that getLayoutId reads, from root-view tag string to layout resource id. It is
   * the inverse of the tag checks in getDataBinder.
   */
  public static class InnerLayoutIdLookup {
    /**
     * Each key must equal, character for character, the literal that the matching getDataBinder
     * case compares against. If the two drift apart, a tag accepted here would be rejected when
     * the binding is built.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(30);

    static {
      // Each tag is the layout's file name with a "layout/" prefix and a "_0" suffix. The entries
      // match the thirty layouts registered in INTERNAL_LAYOUT_ID_LOOKUP one for one.
      sKeys.put("layout/account_item_third_party_0", R.layout.account_item_third_party);
      sKeys.put("layout/account_layout_logo_0", R.layout.account_layout_logo);
      sKeys.put("layout/account_layout_quick_login_0", R.layout.account_layout_quick_login);
      sKeys.put("layout/account_platform_expandable_fragment_0", R.layout.account_platform_expandable_fragment);
      sKeys.put("layout/account_sdk_login_screen_recent_fragment_0", R.layout.account_sdk_login_screen_recent_fragment);
      sKeys.put("layout/account_sdk_quick_login_dialog_0", R.layout.account_sdk_quick_login_dialog);
      sKeys.put("layout/account_view_verify_code_0", R.layout.account_view_verify_code);
      sKeys.put("layout/accountsdk_half_screen_titile_bar_0", R.layout.accountsdk_half_screen_titile_bar);
      sKeys.put("layout/accountsdk_login_agree_layout_0", R.layout.accountsdk_login_agree_layout);
      sKeys.put("layout/accountsdk_login_animation_activity_0", R.layout.accountsdk_login_animation_activity);
      sKeys.put("layout/accountsdk_login_email_activity_0", R.layout.accountsdk_login_email_activity);
      sKeys.put("layout/accountsdk_login_email_subscribe_layout_0", R.layout.accountsdk_login_email_subscribe_layout);
      sKeys.put("layout/accountsdk_login_email_verify_code_activity_0", R.layout.accountsdk_login_email_verify_code_activity);
      sKeys.put("layout/accountsdk_login_forget_pwd_layout_0", R.layout.accountsdk_login_forget_pwd_layout);
      sKeys.put("layout/accountsdk_login_phone_activity_0", R.layout.accountsdk_login_phone_activity);
      sKeys.put("layout/accountsdk_login_quick_activity_0", R.layout.accountsdk_login_quick_activity);
      sKeys.put("layout/accountsdk_login_recent_activity_0", R.layout.accountsdk_login_recent_activity);
      sKeys.put("layout/accountsdk_login_screen_sso_fragment_0", R.layout.accountsdk_login_screen_sso_fragment);
      sKeys.put("layout/accountsdk_login_sms_activity_0", R.layout.accountsdk_login_sms_activity);
      sKeys.put("layout/accountsdk_login_sms_fragment_0", R.layout.accountsdk_login_sms_fragment);
      sKeys.put("layout/accountsdk_login_sms_input_fragment_0", R.layout.accountsdk_login_sms_input_fragment);
      sKeys.put("layout/accountsdk_login_sms_verify_fragment_0", R.layout.accountsdk_login_sms_verify_fragment);
      sKeys.put("layout/accountsdk_login_sso_activity_0", R.layout.accountsdk_login_sso_activity);
      sKeys.put("layout/accountsdk_new_top_layout_0", R.layout.accountsdk_new_top_layout);
      sKeys.put("layout/accountsdk_platform_login_activity_0", R.layout.accountsdk_platform_login_activity);
      sKeys.put("layout/accountsdk_platform_login_dialog_fragment_0", R.layout.accountsdk_platform_login_dialog_fragment);
      sKeys.put("layout/accountsdk_register_email_activity_0", R.layout.accountsdk_register_email_activity);
      sKeys.put("layout/activity_account_cloud_disk_login_0", R.layout.activity_account_cloud_disk_login);
      sKeys.put("layout/activity_account_cloud_disk_sms_login_0", R.layout.activity_account_cloud_disk_sms_login);
      // This is the last of the thirty tag entries; a layout added to INTERNAL_LAYOUT_ID_LOOKUP
      // needs a tag added here as well, or getLayoutId returns 0 for it.
      sKeys.put("layout/common_cloud_disk_0", R.layout.common_cloud_disk);
    }

    /**
     * As with InnerBrLookup, the private constructor leaves the static table as the only way to
     * use this class.
     */
    private InnerLayoutIdLookup() {}
  }
}
