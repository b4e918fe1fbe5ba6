/*
 * Exposes the thirty-one id-bearing views of fragment_account as public final fields and provides
 * the static inflate and bind entry points for that layout. The fields fall into groups. Four menu
 * entries each have a FrameLayout, an ImageView and a TextView. The passchange, paymentlist,
 * periodic and profile tabs follow with their edit texts, buttons and list. Every inflate overload
 * reaches inflateInternal with R.layout.fragment_account, and every bind overload reaches the base
 * bind. Overloads without a component use DataBindingUtil's default one.
 */
package kr.co.lanretra.monkeyvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.lanretra.monkeyvpn.R;

/**
 * Binding for R.layout.fragment_account.
 * It holds one typed, final reference for each view with an id in that layout, set once by
 * FragmentAccountBindingImpl.
 */
public abstract class FragmentAccountBinding extends ViewDataBinding {
  /**
   * accountMenu01 to accountMenu04 share one pattern: a FrameLayout plus an Indicate ImageView and
   * a Text TextView, which the Impl maps to three consecutive slots.
   */
  @NonNull
  public final FrameLayout accountMenu01;

  @NonNull
  public final ImageView accountMenu01Indicate;

  @NonNull
  public final TextView accountMenu01Text;

  @NonNull
  public final FrameLayout accountMenu02;

  @NonNull
  public final ImageView accountMenu02Indicate;

  @NonNull
  public final TextView accountMenu02Text;

  @NonNull
  public final FrameLayout accountMenu03;

  @NonNull
  public final ImageView accountMenu03Indicate;

  @NonNull
  public final TextView accountMenu03Text;

  @NonNull
  public final FrameLayout accountMenu04;

  @NonNull
  public final ImageView accountMenu04Indicate;

  @NonNull
  public final TextView accountMenu04Text;

  @NonNull
  public final TextView accountPasschangeApplyBtn;

  /**
   * The passchange group has three EditText inputs next to the tab LinearLayout and the apply
   * TextView; this class only holds the references, so reading and checking their text is up to
   * the code that uses the binding.
   */
  @NonNull
  public final EditText accountPasschangeCpw;

  @NonNull
  public final EditText accountPasschangePw;

  @NonNull
  public final EditText accountPasschangePwc;

  @NonNull
  public final LinearLayout accountPasschangeTab;

  /**
   * accountPaymentlistList and accountPaymentlistNolist are separate views, a RecyclerView and a
   * TextView, and nothing in this class changes which one is visible.
   */
  @NonNull
  public final RecyclerView accountPaymentlistList;

  @NonNull
  public final TextView accountPaymentlistNolist;

  @NonNull
  public final FrameLayout accountPaymentlistTab;

  @NonNull
  public final TextView accountPeriodicStatus;

  @NonNull
  public final LinearLayout accountPeriodicTab;

  @NonNull
  public final TextView accountProfileApplyBtn;

  /**
   * accountProfileTab is a ScrollView, unlike the other tab fields, which are LinearLayout or
   * FrameLayout.
   */
  @NonNull
  public final ScrollView accountProfileTab;

  @NonNull
  public final TextView profileExpiredate;

  @NonNull
  public final TextView profileExpireday;

  @NonNull
  public final TextView profileId;

  @NonNull
  public final TextView profileItem;

  /**
   * profileMail and profilePhone are EditText while the other profile fields are TextView, so only
   * these two accept typing.
   */
  @NonNull
  public final EditText profileMail;

  @NonNull
  public final TextView profileName;

  @NonNull
  public final EditText profilePhone;

  /**
   * The parameter order must match the order in which the Impl passes views.
   */
  protected FragmentAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout accountMenu01, ImageView accountMenu01Indicate, TextView accountMenu01Text,
      FrameLayout accountMenu02, ImageView accountMenu02Indicate, TextView accountMenu02Text,
      FrameLayout accountMenu03, ImageView accountMenu03Indicate, TextView accountMenu03Text,
      FrameLayout accountMenu04, ImageView accountMenu04Indicate, TextView accountMenu04Text,
      TextView accountPasschangeApplyBtn, EditText accountPasschangeCpw,
      EditText accountPasschangePw, EditText accountPasschangePwc,
      LinearLayout accountPasschangeTab, RecyclerView accountPaymentlistList,
      TextView accountPaymentlistNolist, FrameLayout accountPaymentlistTab,
      TextView accountPeriodicStatus, LinearLayout accountPeriodicTab,
      TextView accountProfileApplyBtn, ScrollView accountProfileTab, TextView profileExpiredate,
      TextView profileExpireday, TextView profileId, TextView profileItem, EditText profileMail,
      TextView profileName, EditText profilePhone) {
    // The base constructor runs first, then the thirty-one assignments; the fields are final, so
    // this is the only place they are set, and leaving one out would fail compilation.
    super(_bindingComponent, _root, _localFieldCount);
    this.accountMenu01 = accountMenu01;
    this.accountMenu01Indicate = accountMenu01Indicate;
    this.accountMenu01Text = accountMenu01Text;
    this.accountMenu02 = accountMenu02;
    this.accountMenu02Indicate = accountMenu02Indicate;
    this.accountMenu02Text = accountMenu02Text;
    this.accountMenu03 = accountMenu03;
    this.accountMenu03Indicate = accountMenu03Indicate;
    this.accountMenu03Text = accountMenu03Text;
    this.accountMenu04 = accountMenu04;
    this.accountMenu04Indicate = accountMenu04Indicate;
    this.accountMenu04Text = accountMenu04Text;
    this.accountPasschangeApplyBtn = accountPasschangeApplyBtn;
    this.accountPasschangeCpw = accountPasschangeCpw;
    this.accountPasschangePw = accountPasschangePw;
    this.accountPasschangePwc = accountPasschangePwc;
    this.accountPasschangeTab = accountPasschangeTab;
    this.accountPaymentlistList = accountPaymentlistList;
    this.accountPaymentlistNolist = accountPaymentlistNolist;
    this.accountPaymentlistTab = accountPaymentlistTab;
    this.accountPeriodicStatus = accountPeriodicStatus;
    this.accountPeriodicTab = accountPeriodicTab;
    this.accountProfileApplyBtn = accountProfileApplyBtn;
    this.accountProfileTab = accountProfileTab;
    this.profileExpiredate = profileExpiredate;
    this.profileExpireday = profileExpireday;
    this.profileId = profileId;
    this.profileItem = profileItem;
    this.profileMail = profileMail;
    this.profileName = profileName;
    this.profilePhone = profilePhone;
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forwards with DataBindingUtil's default component; the returned object is the concrete
    // binding seen through this type.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentAccountBinding>inflateInternal(inflater, R.layout.fragment_account, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With parent null and attachToParent false, the root gets no layout parameters generated from
    // a parent.
    return ViewDataBinding.<FragmentAccountBinding>inflateInternal(inflater, R.layout.fragment_account, null, false, component);
  }

  public static FragmentAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAccountBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base which binding to build for view; the cast narrows the result to
    // this class.
    return (FragmentAccountBinding)bind(component, view, R.layout.fragment_account);
  }
}
