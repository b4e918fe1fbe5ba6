/*
 * Gives typed access to the fragment_chinapass layout. The static inflate and bind methods pass
 * the layout id to the data binding library, which builds FragmentChinapassBindingImpl and returns
 * it as this type. The twenty-one public final fields cover a back button and two menu entries,
 * each with its own text and indicator. They also cover the chinapassSpliteTunneling area with
 * three tab TextViews, a select-all text and a RecyclerView, a DNS area with four EditTexts and
 * two buttons, and a history row.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.lanretra.monkeyvpn.R;

/**
 * Binding for R.layout.fragment_chinapass.
 * It holds one typed, final reference for each view with an id in that layout, set once by
 * FragmentChinapassBindingImpl.
 */
public abstract class FragmentChinapassBinding extends ViewDataBinding {
  /**
   * Every field is assigned once in the constructor, so it points to the same view for the
   * binding's whole life; a re-inflated layout needs a new binding.
   */
  @NonNull
  public final TextView chinapassAllSelect;

  @NonNull
  public final TextView chinapassBackBtn;

  /**
   * This is declared as a plain ScrollView, while chinapassSpliteTunneling is a NestedScrollView;
   * changing either view's class in the layout means changing this type and the Impl's cast
   * together.
   */
  @NonNull
  public final ScrollView chinapassDnsChange;

  @NonNull
  public final TextView chinapassDnsChangeBtn;

  @NonNull
  public final TextView chinapassDnsRestoreBtn;

  /**
   * The four DNS inputs are separate fields numbered 01 to 04, filled by the Impl from slots 15 to
   * 18 in that order, so code reading them must handle each field on its own.
   */
  @NonNull
  public final EditText chinapassDnsText01;

  @NonNull
  public final EditText chinapassDnsText02;

  @NonNull
  public final EditText chinapassDnsText03;

  @NonNull
  public final EditText chinapassDnsText04;

  @NonNull
  public final LinearLayout chinapassHistory;

  @NonNull
  public final RecyclerView chinapassList;

  /**
   * The menu container, its text and its indicator are three independent references, so changing
   * how a menu entry looks means updating each of them.
   */
  @NonNull
  public final FrameLayout chinapassMenu01;

  @NonNull
  public final ImageView chinapassMenu01Indicate;

  @NonNull
  public final TextView chinapassMenu01Text;

  @NonNull
  public final FrameLayout chinapassMenu02;

  @NonNull
  public final ImageView chinapassMenu02Indicate;

  @NonNull
  public final TextView chinapassMenu02Text;

  @NonNull
  public final NestedScrollView chinapassSpliteTunneling;

  /**
   * The three tab TextViews come from slots 9 to 11 of the Impl's array, in the order all, select,
   * unselect.
   */
  @NonNull
  public final TextView chinapassTunnelAllTab;

  @NonNull
  public final TextView chinapassTunnelSelectTab;

  @NonNull
  public final TextView chinapassTunnelUnselectTab;

  /**
   * The parameter order must match the order in which the Impl passes views.
   */
  protected FragmentChinapassBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView chinapassAllSelect, TextView chinapassBackBtn, ScrollView chinapassDnsChange,
      TextView chinapassDnsChangeBtn, TextView chinapassDnsRestoreBtn, EditText chinapassDnsText01,
      EditText chinapassDnsText02, EditText chinapassDnsText03, EditText chinapassDnsText04,
      LinearLayout chinapassHistory, RecyclerView chinapassList, FrameLayout chinapassMenu01,
      ImageView chinapassMenu01Indicate, TextView chinapassMenu01Text, FrameLayout chinapassMenu02,
      ImageView chinapassMenu02Indicate, TextView chinapassMenu02Text,
      NestedScrollView chinapassSpliteTunneling, TextView chinapassTunnelAllTab,
      TextView chinapassTunnelSelectTab, TextView chinapassTunnelUnselectTab) {
    // Passing _localFieldCount up sizes the library's table of watched observables; the Impl
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.chinapassAllSelect = chinapassAllSelect;
    this.chinapassBackBtn = chinapassBackBtn;
    this.chinapassDnsChange = chinapassDnsChange;
    this.chinapassDnsChangeBtn = chinapassDnsChangeBtn;
    this.chinapassDnsRestoreBtn = chinapassDnsRestoreBtn;
    this.chinapassDnsText01 = chinapassDnsText01;
    this.chinapassDnsText02 = chinapassDnsText02;
    this.chinapassDnsText03 = chinapassDnsText03;
    this.chinapassDnsText04 = chinapassDnsText04;
    this.chinapassHistory = chinapassHistory;
    this.chinapassList = chinapassList;
    this.chinapassMenu01 = chinapassMenu01;
    this.chinapassMenu01Indicate = chinapassMenu01Indicate;
    this.chinapassMenu01Text = chinapassMenu01Text;
    this.chinapassMenu02 = chinapassMenu02;
    this.chinapassMenu02Indicate = chinapassMenu02Indicate;
    this.chinapassMenu02Text = chinapassMenu02Text;
    this.chinapassSpliteTunneling = chinapassSpliteTunneling;
    this.chinapassTunnelAllTab = chinapassTunnelAllTab;
    this.chinapassTunnelSelectTab = chinapassTunnelSelectTab;
    this.chinapassTunnelUnselectTab = chinapassTunnelUnselectTab;
  }

  @NonNull
  public static FragmentChinapassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The default component stays null unless DataBindingUtil.setDefaultComponent was called.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentChinapassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentChinapassBinding>inflateInternal(inflater, R.layout.fragment_chinapass, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentChinapassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentChinapassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root is not attached, and LayoutInflater ignores the root's XML
    // layout params.
    return ViewDataBinding.<FragmentChinapassBinding>inflateInternal(inflater, R.layout.fragment_chinapass, null, false, component);
  }

  public static FragmentChinapassBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChinapassBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of a fragment_chinapass hierarchy; the library's generic
    // result is cast to this type.
    return (FragmentChinapassBinding)bind(component, view, R.layout.fragment_chinapass);
  }
}
