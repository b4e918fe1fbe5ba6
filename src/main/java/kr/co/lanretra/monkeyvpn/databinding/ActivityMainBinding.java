/*
 * Exposes the views of the activity_main screen as typed final fields. These are the DrawerLayout
 * root, five FrameLayout menu containers, two count TextViews, a title area and the drawer's
 * entries. Static factories either inflate that layout or wrap an existing view tree. Each factory
 * forwards to a ViewDataBinding helper with R.layout.activity_main, which builds the concrete
 * subclass. That subclass passes every view, cast to its field type, into the protected
 * constructor. Apart from these final references the class holds no state, so the fields can be
 * read as soon as an inflate or bind call returns.
 */
package kr.co.lanretra.monkeyvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.lanretra.monkeyvpn.R;

/**
 * Binding for R.layout.activity_main.
 * It holds one typed, final reference for each view with an id in that layout, set once by
 * ActivityMainBindingImpl.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  /**
   * The fields are final and declared in name order, not the order of the views in the layout.
   * Field names therefore give no hint of slot numbers; mainMenu04, for instance, sits in slot 10
   * rather than slot 9. mainDrawerLayout comes from slot 0 and is the root view itself.
   */
  @NonNull
  public final TextView mainDrawerBtn;

  @NonNull
  public final TextView mainDrawerConsulting;

  @NonNull
  public final TextView mainDrawerContent;

  @NonNull
  public final TextView mainDrawerFaq;

  @NonNull
  public final TextView mainDrawerHomepage;

  @NonNull
  public final DrawerLayout mainDrawerLayout;

  @NonNull
  public final TextView mainDrawerLogout;

  @NonNull
  public final TextView mainDrawerMyaccount;

  @NonNull
  public final TextView mainDrawerNotice;

  @NonNull
  public final TextView mainDrawerPay;

  @NonNull
  public final LinearLayout mainDrawerService;

  @NonNull
  public final TextView mainDrawerServiceExpire;

  @NonNull
  public final TextView mainDrawerServiceStatus;

  @NonNull
  public final TextView mainDrawerStore;

  @NonNull
  public final TextView mainDrawerUserName;

  @NonNull
  public final FrameLayout mainLayout;

  @NonNull
  public final FrameLayout mainMenu01;

  @NonNull
  public final FrameLayout mainMenu02;

  @NonNull
  public final FrameLayout mainMenu03;

  @NonNull
  public final FrameLayout mainMenu04;

  @NonNull
  public final FrameLayout mainMenu05;

  @NonNull
  public final TextView mainMenuAlarmCnt;

  @NonNull
  public final TextView mainMenuPaymentCnt;

  @NonNull
  public final TextView mainSettingBtn;

  @NonNull
  public final ImageView mainTitleLogo;

  @NonNull
  public final TextView mainTitleText;

  /**
   * The parameter order must match the order in which the Impl passes views.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView mainDrawerBtn, TextView mainDrawerConsulting, TextView mainDrawerContent,
      TextView mainDrawerFaq, TextView mainDrawerHomepage, DrawerLayout mainDrawerLayout,
      TextView mainDrawerLogout, TextView mainDrawerMyaccount, TextView mainDrawerNotice,
      TextView mainDrawerPay, LinearLayout mainDrawerService, TextView mainDrawerServiceExpire,
      TextView mainDrawerServiceStatus, TextView mainDrawerStore, TextView mainDrawerUserName,
      FrameLayout mainLayout, FrameLayout mainMenu01, FrameLayout mainMenu02,
      FrameLayout mainMenu03, FrameLayout mainMenu04, FrameLayout mainMenu05,
      TextView mainMenuAlarmCnt, TextView mainMenuPaymentCnt, TextView mainSettingBtn,
      ImageView mainTitleLogo, TextView mainTitleText) {
    // Passes the component, the root view and the observed-field count to ViewDataBinding before
    // storing the 26 view references; the Impl passes zero for that count.
    super(_bindingComponent, _root, _localFieldCount);
    this.mainDrawerBtn = mainDrawerBtn;
    this.mainDrawerConsulting = mainDrawerConsulting;
    this.mainDrawerContent = mainDrawerContent;
    this.mainDrawerFaq = mainDrawerFaq;
    this.mainDrawerHomepage = mainDrawerHomepage;
    this.mainDrawerLayout = mainDrawerLayout;
    this.mainDrawerLogout = mainDrawerLogout;
    this.mainDrawerMyaccount = mainDrawerMyaccount;
    this.mainDrawerNotice = mainDrawerNotice;
    this.mainDrawerPay = mainDrawerPay;
    this.mainDrawerService = mainDrawerService;
    this.mainDrawerServiceExpire = mainDrawerServiceExpire;
    this.mainDrawerServiceStatus = mainDrawerServiceStatus;
    this.mainDrawerStore = mainDrawerStore;
    this.mainDrawerUserName = mainDrawerUserName;
    this.mainLayout = mainLayout;
    this.mainMenu01 = mainMenu01;
    this.mainMenu02 = mainMenu02;
    this.mainMenu03 = mainMenu03;
    this.mainMenu04 = mainMenu04;
    this.mainMenu05 = mainMenu05;
    this.mainMenuAlarmCnt = mainMenuAlarmCnt;
    this.mainMenuPaymentCnt = mainMenuPaymentCnt;
    this.mainSettingBtn = mainSettingBtn;
    this.mainTitleLogo = mainTitleLogo;
    this.mainTitleText = mainTitleText;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplies the default component from DataBindingUtil and defers to the four-argument
    // overload, so both forms inflate in the same way.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates R.layout.activity_main into parent, attaching it only when attachToParent is true,
    // and returns the binding built over the new tree, typed through the explicit type argument.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component with the no-parent overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToParent false, the DrawerLayout root is returned detached and
    // without layout params from a parent.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    // Wraps a view tree already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind resolves the binding for R.layout.activity_main over the given view; it
    // returns the general ViewDataBinding type, so the result is cast.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
