/*
 * Gives typed access to the activity_accountfind layout. The static inflate and bind methods get a
 * binding from the data-binding runtime, which builds an ActivityAccountfindBindingImpl. That
 * Impl's constructor fills the nine final view fields through the protected constructor here. The
 * overloads without a component pass DataBindingUtil's default component on to the deprecated
 * overloads. Every path names R.layout.activity_accountfind, which lets the app's mapper check the
 * root tag.
 */
package kr.co.lanretra.monkeyvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.lanretra.monkeyvpn.R;

/**
 * Binding for R.layout.activity_accountfind.
 * It holds one typed, final reference for each view with an id in that layout, set once by
 * ActivityAccountfindBindingImpl.
 */
public abstract class ActivityAccountfindBinding extends ViewDataBinding {
  @NonNull
  public final TextView accountfindBackBtn;

  @NonNull
  public final EditText accountfindHpInput;

  @NonNull
  public final TextView accountfindIdBtn;

  @NonNull
  public final EditText accountfindIdInput;

  @NonNull
  public final TextView accountfindIdResult;

  @NonNull
  public final LinearLayout accountfindIdResultTab;

  @NonNull
  public final EditText accountfindMailInput;

  @NonNull
  public final TextView accountfindPwBtn;

  @NonNull
  public final EditText accountfindPwmailInput;

  /**
   * The parameter order must match the order in which the Impl passes views.
   */
  protected ActivityAccountfindBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView accountfindBackBtn, EditText accountfindHpInput, TextView accountfindIdBtn,
      EditText accountfindIdInput, TextView accountfindIdResult,
      LinearLayout accountfindIdResultTab, EditText accountfindMailInput, TextView accountfindPwBtn,
      EditText accountfindPwmailInput) {
    // _localFieldCount is the number of observed fields, and the Impl passes 0. Each view argument
    // is stored exactly once, because the fields are final.
    super(_bindingComponent, _root, _localFieldCount);
    this.accountfindBackBtn = accountfindBackBtn;
    this.accountfindHpInput = accountfindHpInput;
    this.accountfindIdBtn = accountfindIdBtn;
    this.accountfindIdInput = accountfindIdInput;
    this.accountfindIdResult = accountfindIdResult;
    this.accountfindIdResultTab = accountfindIdResultTab;
    this.accountfindMailInput = accountfindMailInput;
    this.accountfindPwBtn = accountfindPwBtn;
    this.accountfindPwmailInput = accountfindPwmailInput;
  }

  @NonNull
  public static ActivityAccountfindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates using the default component. With attachToParent true the root is added to parent;
    // when it is false, parent still supplies the layout params.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAccountfindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates through DataBindingUtil. It returns the binding for
    // R.layout.activity_accountfind, or fails if the inflated root's tag does not match.
    return ViewDataBinding.<ActivityAccountfindBinding>inflateInternal(inflater, R.layout.activity_accountfind, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityAccountfindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAccountfindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument overload but with no parent and no attach, so the root gets no
    // layout params from a parent.
    return ViewDataBinding.<ActivityAccountfindBinding>inflateInternal(inflater, R.layout.activity_accountfind, null, false, component);
  }

  public static ActivityAccountfindBinding bind(@NonNull View view) {
    // Binds a root that is already inflated. The view must be the layout's root, still tagged
    // "layout/activity_accountfind_0".
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAccountfindBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because, for this layout id, the app's mapper returns an
    // ActivityAccountfindBindingImpl.
    return (ActivityAccountfindBinding)bind(component, view, R.layout.activity_accountfind);
  }
}
