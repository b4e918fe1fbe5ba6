/*
 * Gives typed access to the activity_agree layout. Nine final TextView fields are filled once,
 * through the protected constructor, by ActivityAgreeBindingImpl. The inflate and bind overloads
 * without a component add DataBindingUtil's default component and forward to the deprecated
 * overloads. Each path passes R.layout.activity_agree to the runtime, whose mapper checks the
 * root's tag before building the Impl.
 */
package kr.co.lanretra.monkeyvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.lanretra.monkeyvpn.R;

/**
 * Binding for R.layout.activity_agree.
 * It holds one typed, final reference for each view with an id in that layout, set once by
 * ActivityAgreeBindingImpl.
 */
public abstract class ActivityAgreeBinding extends ViewDataBinding {
  @NonNull
  public final TextView joinAgreeAllAgreeBtn;

  @NonNull
  public final TextView joinAgreeBackBtn;

  @NonNull
  public final TextView joinAgreeNextBtn;

  @NonNull
  public final TextView joinAgreeTerm01Btn;

  @NonNull
  public final TextView joinAgreeTerm01ViewBtn;

  @NonNull
  public final TextView joinAgreeTerm02Btn;

  @NonNull
  public final TextView joinAgreeTerm02ViewBtn;

  @NonNull
  public final TextView joinAgreeTerm03Btn;

  @NonNull
  public final TextView joinAgreeTerm03ViewBtn;

  /**
   * The parameter order must match the order in which the Impl passes views.
   */
  protected ActivityAgreeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView joinAgreeAllAgreeBtn, TextView joinAgreeBackBtn, TextView joinAgreeNextBtn,
      TextView joinAgreeTerm01Btn, TextView joinAgreeTerm01ViewBtn, TextView joinAgreeTerm02Btn,
      TextView joinAgreeTerm02ViewBtn, TextView joinAgreeTerm03Btn,
      TextView joinAgreeTerm03ViewBtn) {
    // The Impl passes 0 observable fields. Each view reference is assigned once, since all nine
    // fields are final.
    super(_bindingComponent, _root, _localFieldCount);
    this.joinAgreeAllAgreeBtn = joinAgreeAllAgreeBtn;
    this.joinAgreeBackBtn = joinAgreeBackBtn;
    this.joinAgreeNextBtn = joinAgreeNextBtn;
    this.joinAgreeTerm01Btn = joinAgreeTerm01Btn;
    this.joinAgreeTerm01ViewBtn = joinAgreeTerm01ViewBtn;
    this.joinAgreeTerm02Btn = joinAgreeTerm02Btn;
    this.joinAgreeTerm02ViewBtn = joinAgreeTerm02ViewBtn;
    this.joinAgreeTerm03Btn = joinAgreeTerm03Btn;
    this.joinAgreeTerm03ViewBtn = joinAgreeTerm03ViewBtn;
  }

  @NonNull
  public static ActivityAgreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent decides whether the root is added to parent; parent is used for layout params
    // either way.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAgreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates R.layout.activity_agree through the runtime, which returns its binding and fails on
    // a root tag that does not match.
    return ViewDataBinding.<ActivityAgreeBinding>inflateInternal(inflater, R.layout.activity_agree, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityAgreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAgreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attach, the root is left detached and gets no parent layout
    // params.
    return ViewDataBinding.<ActivityAgreeBinding>inflateInternal(inflater, R.layout.activity_agree, null, false, component);
  }

  public static ActivityAgreeBinding bind(@NonNull View view) {
    // Wraps an already inflated activity_agree root; the view must carry the tag
    // "layout/activity_agree_0".
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAgreeBinding bind(@NonNull View view, @Nullable Object component) {
    // The mapper returns an ActivityAgreeBindingImpl for this id, so the cast succeeds.
    return (ActivityAgreeBinding)bind(component, view, R.layout.activity_agree);
  }
}
