/*
 * Exposes the views of the activity_login screen as typed final fields, including the DrawerLayout
 * root and the views inside that drawer. Static factories either inflate that layout or wrap an
 * existing view tree. All the factories end in a ViewDataBinding helper called with
 * R.layout.activity_login, which builds the concrete subclass. That subclass calls the protected
 * constructor with each view cast to its field type. No state is kept beyond these references.
 */
package kr.co.lanretra.monkeyvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.lanretra.monkeyvpn.R;

/**
 * Binding for R.layout.activity_login.
 * It holds one typed, final reference for each view with an id in that layout, set once by
 * ActivityLoginBindingImpl.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  /**
   * The fields are final and declared in name order, not layout order. loginDrawerLayout is filled
   * from slot 0 by the Impl, so it is the same object as the root view returned by getRoot.
   */
  @NonNull
  public final TextView drawerLoginJoin;

  @NonNull
  public final TextView drawerLoginLogin;

  @NonNull
  public final TextView loginConsultingBtn;

  @NonNull
  public final TextView loginDrawerBtn;

  @NonNull
  public final TextView loginDrawerContent;

  @NonNull
  public final TextView loginDrawerFaq;

  @NonNull
  public final TextView loginDrawerHomepage;

  @NonNull
  public final DrawerLayout loginDrawerLayout;

  @NonNull
  public final TextView loginDrawerNotice;

  @NonNull
  public final TextView loginDrawerPay;

  @NonNull
  public final TextView loginDrawerStore;

  @NonNull
  public final EditText loginIdInput;

  @NonNull
  public final TextView loginIdSave;

  @NonNull
  public final TextView loginIdpwFindBtn;

  @NonNull
  public final TextView loginJoinBtn;

  @NonNull
  public final TextView loginLoginBtn;

  @NonNull
  public final ImageView loginLogo;

  @NonNull
  public final EditText loginPwInput;

  @NonNull
  public final TextView loginSettingBtn;

  /**
   * The parameter order must match the order in which the Impl passes views.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView drawerLoginJoin, TextView drawerLoginLogin, TextView loginConsultingBtn,
      TextView loginDrawerBtn, TextView loginDrawerContent, TextView loginDrawerFaq,
      TextView loginDrawerHomepage, DrawerLayout loginDrawerLayout, TextView loginDrawerNotice,
      TextView loginDrawerPay, TextView loginDrawerStore, EditText loginIdInput,
      TextView loginIdSave, TextView loginIdpwFindBtn, TextView loginJoinBtn,
      TextView loginLoginBtn, ImageView loginLogo, EditText loginPwInput,
      TextView loginSettingBtn) {
    // The _localFieldCount value sizes the table of observed fields that ViewDataBinding keeps;
    // the Impl passes zero.
    super(_bindingComponent, _root, _localFieldCount);
    this.drawerLoginJoin = drawerLoginJoin;
    this.drawerLoginLogin = drawerLoginLogin;
    this.loginConsultingBtn = loginConsultingBtn;
    this.loginDrawerBtn = loginDrawerBtn;
    this.loginDrawerContent = loginDrawerContent;
    this.loginDrawerFaq = loginDrawerFaq;
    this.loginDrawerHomepage = loginDrawerHomepage;
    this.loginDrawerLayout = loginDrawerLayout;
    this.loginDrawerNotice = loginDrawerNotice;
    this.loginDrawerPay = loginDrawerPay;
    this.loginDrawerStore = loginDrawerStore;
    this.loginIdInput = loginIdInput;
    this.loginIdSave = loginIdSave;
    this.loginIdpwFindBtn = loginIdpwFindBtn;
    this.loginJoinBtn = loginJoinBtn;
    this.loginLoginBtn = loginLoginBtn;
    this.loginLogo = loginLogo;
    this.loginPwInput = loginPwInput;
    this.loginSettingBtn = loginSettingBtn;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplies the default component from DataBindingUtil and defers to the four-argument
    // overload.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates R.layout.activity_login into parent, attaching it only when attachToParent is true,
    // and returns the binding built over the new tree.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component with the no-parent overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToParent false, the DrawerLayout root comes back detached and
    // without parent layout params.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  public static ActivityLoginBinding bind(@NonNull View view) {
    // Wraps a view tree already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind resolves the binding for R.layout.activity_login over the given view
    // and returns the general type, hence the cast.
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
