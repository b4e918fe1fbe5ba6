/*
 * Resolves this app's bound layouts: given a layout resource id and its inflated root view, it
 * checks the root's tag and builds the matching binding class. It also turns a tag string back
 * into a layout id. The static block fills TAGS first and then builds LAYOUT_IDS as its exact
 * inverse, so both tables hold the same 36 layouts. getDataBinder reads TAGS to find the expected
 * tag, and getLayoutId reads LAYOUT_IDS. The single-view switch must list every layout id that
 * TAGS holds, or a bound layout would come back as null. Both tables are static and are only read
 * once class initialisation has finished.
 */
package kr.co.lanretra.monkeyvpn;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.co.lanretra.monkeyvpn.databinding.ActivityAccountfindBindingImpl;
import kr.co.lanretra.monkeyvpn.databinding.ActivityAgreeBindingImpl;
import kr.co.lanretra.monkeyvpn.databinding.ActivityConsultingDetailBindingImpl;
import kr.co.lanretra.monkeyvpn.databinding.ActivityConsultingListBindingImpl;
import kr.co.lanretra.monkeyvpn.databinding.ActivityDeviceLogoutBindingImpl;
import kr.co.lanretra.monkeyvpn.databinding.ActivityDeviceManagerBindingImpl;
import kr.co.lanretra.monkeyvpn.databinding.ActivityFaqListBindingImpl;
import kr.co.lanretra.monkeyvpn.databinding.ActivityFindaccountCompleteBindingImpl;
import kr.co.lanretra.monkeyvpn.databinding.ActivityJoinBindingImpl;
import kr.co.lanretra.monkeyvpn.databinding.ActivityJoinCompleteBindingImpl;
import kr.co.lanretra.monkeyvpn.databinding.ActivityLoginBindingImpl;
import kr.co.lanretra.monkeyvpn.databinding.ActivityMainBindingImpl;
import kr.co.lanretra.monkeyvpn.databinding.ActivityNoticeDetailBindingImpl;
import kr.co.lanretra.monkeyvpn.databinding.ActivityNoticeListBindingImpl;
import kr.co.lanretra.monkeyvpn.databinding.ActivityPayAlipayBindingImpl;
import kr.co.lanretra.monkeyvpn.databinding.ActivityPayWepayBindingImpl;
import kr.co.lanretra.monkeyvpn.databinding.ActivityPaymentAccountBindingImpl;
import kr.co.lanretra.monkeyvpn.databinding.ActivityPaymentAlipayBindingImpl;
import kr.co.lanretra.monkeyvpn.databinding.ActivityPaymentCompleteBindingImpl;
import kr.co.lanretra.monkeyvpn.databinding.ActivityPaymentCompleteVirtualBindingImpl;
import kr.co.lanretra.monkeyvpn.databinding.ActivityPaymentDetailBindingImpl;
import kr.co.lanretra.monkeyvpn.databinding.ActivityPaymentPaypalBindingImpl;
import kr.co.lanretra.monkeyvpn.databinding.ActivityPingtestBindingImpl;
import kr.co.lanretra.monkeyvpn.databinding.ActivitySettingBindingImpl;
import kr.co.lanretra.monkeyvpn.databinding.ActivityTermViewBindingImpl;
import kr.co.lanretra.monkeyvpn.databinding.ActivityUpdateBindingImpl;
import kr.co.lanretra.monkeyvpn.databinding.ActivityVersionListBindingImpl;
import kr.co.lanretra.monkeyvpn.databinding.ActivityVpncontentBindingImpl;
import kr.co.lanretra.monkeyvpn.databinding.ActivityWechatConsultingBindingImpl;
import kr.co.lanretra.monkeyvpn.databinding.DialogDnsBindingImpl;
import kr.co.lanretra.monkeyvpn.databinding.DialogLanguageBindingImpl;
import kr.co.lanretra.monkeyvpn.databinding.FragmentAccountBindingImpl;
import kr.co.lanretra.monkeyvpn.databinding.FragmentAlarmBindingImpl;
import kr.co.lanretra.monkeyvpn.databinding.FragmentChinapassBindingImpl;
import kr.co.lanretra.monkeyvpn.databinding.FragmentHomeBindingImpl;
import kr.co.lanretra.monkeyvpn.databinding.FragmentPaymentBindingImpl;

/**
 * Maps each bound layout of the app to its binding. The root view of a bound layout carries the
 * tag "layout/NAME_0", which is checked before the binding is made.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps each layout resource id to the tag its root view must carry. SparseArray keeps int keys
   * unboxed and sorted ascending, which is the order the inverse loop walks.
   */
  private static final SparseArray<String> TAGS = new SparseArray<>();

  /**
   * Inverse of TAGS, from tag string to layout id, read only by getLayoutId. It is derived from
   * TAGS rather than filled by hand, so the two tables cannot drift apart.
   */
  private static final HashMap<String, Integer> LAYOUT_IDS = new HashMap<>();

  static {
    // Every tag has the form "layout/" + resource name + "_0". A layout added here also needs a
    // case in the switch of getDataBinder and an import of its Impl class.
    TAGS.put(R.layout.activity_accountfind, "layout/activity_accountfind_0");
    TAGS.put(R.layout.activity_agree, "layout/activity_agree_0");
    TAGS.put(R.layout.activity_consulting_detail, "layout/activity_consulting_detail_0");
    TAGS.put(R.layout.activity_consulting_list, "layout/activity_consulting_list_0");
    TAGS.put(R.layout.activity_device_logout, "layout/activity_device_logout_0");
    TAGS.put(R.layout.activity_device_manager, "layout/activity_device_manager_0");
    TAGS.put(R.layout.activity_faq_list, "layout/activity_faq_list_0");
    TAGS.put(R.layout.activity_findaccount_complete, "layout/activity_findaccount_complete_0");
    TAGS.put(R.layout.activity_join, "layout/activity_join_0");
    TAGS.put(R.layout.activity_join_complete, "layout/activity_join_complete_0");
    TAGS.put(R.layout.activity_login, "layout/activity_login_0");
    TAGS.put(R.layout.activity_main, "layout/activity_main_0");
    TAGS.put(R.layout.activity_notice_detail, "layout/activity_notice_detail_0");
    TAGS.put(R.layout.activity_notice_list, "layout/activity_notice_list_0");
    TAGS.put(R.layout.activity_pay_alipay, "layout/activity_pay_alipay_0");
    TAGS.put(R.layout.activity_pay_wepay, "layout/activity_pay_wepay_0");
    TAGS.put(R.layout.activity_payment_account, "layout/activity_payment_account_0");
    TAGS.put(R.layout.activity_payment_alipay, "layout/activity_payment_alipay_0");
    TAGS.put(R.layout.activity_payment_complete, "layout/activity_payment_complete_0");
    TAGS.put(R.layout.activity_payment_complete_virtual, "layout/activity_payment_complete_virtual_0");
    TAGS.put(R.layout.activity_payment_detail, "layout/activity_payment_detail_0");
    TAGS.put(R.layout.activity_payment_paypal, "layout/activity_payment_paypal_0");
    TAGS.put(R.layout.activity_pingtest, "layout/activity_pingtest_0");
    TAGS.put(R.layout.activity_setting, "layout/activity_setting_0");
    TAGS.put(R.layout.activity_term_view, "layout/activity_term_view_0");
    TAGS.put(R.layout.activity_update, "layout/activity_update_0");
    TAGS.put(R.layout.activity_version_list, "layout/activity_version_list_0");
    TAGS.put(R.layout.activity_vpncontent, "layout/activity_vpncontent_0");
    TAGS.put(R.layout.activity_wechat_consulting, "layout/activity_wechat_consulting_0");
    TAGS.put(R.layout.dialog_dns, "layout/dialog_dns_0");
    TAGS.put(R.layout.dialog_language, "layout/dialog_language_0");
    TAGS.put(R.layout.fragment_account, "layout/fragment_account_0");
    TAGS.put(R.layout.fragment_alarm, "layout/fragment_alarm_0");
    TAGS.put(R.layout.fragment_chinapass, "layout/fragment_chinapass_0");
    TAGS.put(R.layout.fragment_home, "layout/fragment_home_0");
    TAGS.put(R.layout.fragment_payment, "layout/fragment_payment_0");
    // Runs after all the puts above, so every entry is copied. keyAt and valueAt at the same index
    // form one pair; for example, "layout/activity_main_0" maps back to R.layout.activity_main.
    for (int i = 0; i < TAGS.size(); i++) {
      LAYOUT_IDS.put(TAGS.valueAt(i), TAGS.keyAt(i));
    }
  }

  /**
   * Returns null for a layout id this mapper does not hold, which lets the merged mapper try its
   * other mappers. For a held id, the root's tag must equal the TAGS entry or the method throws.
   * Example: R.layout.activity_login with a root tagged "layout/activity_login_0" yields a new
   * ActivityLoginBindingImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // TAGS.get gives null for any id that was not put in the static block, and that null ends the
    // lookup before the view is touched.
    String expected = TAGS.get(layoutId);
    if (expected == null) {
      return null;
    }
    Object tag = view.getTag();
    // An untagged root cannot be matched to any layout, so the method fails here instead of
    // reading child views by the wrong ids.
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // A tag from a different layout, for example "layout/activity_join_0" passed with
    // R.layout.activity_login, is rejected, and the message shows both the expected and the
    // received values.
    if (!expected.equals(tag)) {
      throw new IllegalArgumentException("The tag for " + expected + " is invalid. Received: " + tag);
    }
    // The switch is reached only after the tag check passes, so each Impl constructor can assume
    // its root really is the named layout.
    switch (layoutId) {
      case R.layout.activity_accountfind: return new ActivityAccountfindBindingImpl(component, view);
      case R.layout.activity_agree: return new ActivityAgreeBindingImpl(component, view);
      case R.layout.activity_consulting_detail: return new ActivityConsultingDetailBindingImpl(component, view);
      case R.layout.activity_consulting_list: return new ActivityConsultingListBindingImpl(component, view);
      case R.layout.activity_device_logout: return new ActivityDeviceLogoutBindingImpl(component, view);
      case R.layout.activity_device_manager: return new ActivityDeviceManagerBindingImpl(component, view);
      case R.layout.activity_faq_list: return new ActivityFaqListBindingImpl(component, view);
      case R.layout.activity_findaccount_complete: return new ActivityFindaccountCompleteBindingImpl(component, view);
      case R.layout.activity_join: return new ActivityJoinBindingImpl(component, view);
      case R.layout.activity_join_complete: return new ActivityJoinCompleteBindingImpl(component, view);
      case R.layout.activity_login: return new ActivityLoginBindingImpl(component, view);
      case R.layout.activity_main: return new ActivityMainBindingImpl(component, view);
      case R.layout.activity_notice_detail: return new ActivityNoticeDetailBindingImpl(component, view);
      case R.layout.activity_notice_list: return new ActivityNoticeListBindingImpl(component, view);
      case R.layout.activity_pay_alipay: return new ActivityPayAlipayBindingImpl(component, view);
      case R.layout.activity_pay_wepay: return new ActivityPayWepayBindingImpl(component, view);
      case R.layout.activity_payment_account: return new ActivityPaymentAccountBindingImpl(component, view);
      case R.layout.activity_payment_alipay: return new ActivityPaymentAlipayBindingImpl(component, view);
      case R.layout.activity_payment_complete: return new ActivityPaymentCompleteBindingImpl(component, view);
      case R.layout.activity_payment_complete_virtual: return new ActivityPaymentCompleteVirtualBindingImpl(component, view);
      case R.layout.activity_payment_detail: return new ActivityPaymentDetailBindingImpl(component, view);
      case R.layout.activity_payment_paypal: return new ActivityPaymentPaypalBindingImpl(component, view);
      case R.layout.activity_pingtest: return new ActivityPingtestBindingImpl(component, view);
      case R.layout.activity_setting: return new ActivitySettingBindingImpl(component, view);
      case R.layout.activity_term_view: return new ActivityTermViewBindingImpl(component, view);
      case R.layout.activity_update: return new ActivityUpdateBindingImpl(component, view);
      case R.layout.activity_version_list: return new ActivityVersionListBindingImpl(component, view);
      case R.layout.activity_vpncontent: return new ActivityVpncontentBindingImpl(component, view);
      case R.layout.activity_wechat_consulting: return new ActivityWechatConsultingBindingImpl(component, view);
      case R.layout.dialog_dns: return new DialogDnsBindingImpl(component, view);
      case R.layout.dialog_language: return new DialogLanguageBindingImpl(component, view);
      case R.layout.fragment_account: return new FragmentAccountBindingImpl(component, view);
      case R.layout.fragment_alarm: return new FragmentAlarmBindingImpl(component, view);
      case R.layout.fragment_chinapass: return new FragmentChinapassBindingImpl(component, view);
      case R.layout.fragment_home: return new FragmentHomeBindingImpl(component, view);
      case R.layout.fragment_payment: return new FragmentPaymentBindingImpl(component, view);
    }
    return null;
  }

  /**
   * No bound layout has a merge root, so there is never a binding for several root views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  /**
   * Reverse lookup, used when only the root's tag string is known.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both yield 0, which callers take to mean that no bound layout
    // matches.
    if (tag == null) {
      return 0;
    }
    // The null check before unboxing matters: converting a missing Integer straight to int would
    // throw a NullPointerException.
    Integer layoutId = LAYOUT_IDS.get(tag);
    return layoutId == null ? 0 : layoutId;
  }

  /**
   * The layouts declare no variables, so "_all" (id 0) is the only BR id.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Any id other than 0 yields null.
    return localId == 0 ? "_all" : null;
  }

  /**
   * Returns a new empty list on each call, so this mapper adds no further mappers for the merged
   * mapper to load.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    return new ArrayList<>();
  }
}
