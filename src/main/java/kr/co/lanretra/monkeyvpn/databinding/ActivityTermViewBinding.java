/*
 * Exposes the four TextViews of the terms screen as public final fields. The static entry points
 * either inflate activity_term_view or bind a root that is already inflated. The overloads without
 * a component fetch DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads
 * that take one. Those hand off to ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * this layout's id.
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
 * Binding for R.layout.activity_term_view.
 * It holds one typed, final reference for each view with an id in that layout, set once by
 * ActivityTermViewBindingImpl.
 */
public abstract class ActivityTermViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView termViewBackBtn;

  @NonNull
  public final TextView termViewConfirmBtn;

  @NonNull
  public final TextView termViewContent;

  @NonNull
  public final TextView termViewTitleText;

  /**
   * The parameter order must match the order in which the Impl passes views.
   */
  protected ActivityTermViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView termViewBackBtn, TextView termViewConfirmBtn, TextView termViewContent,
      TextView termViewTitleText) {
    // _localFieldCount sizes the base class's array of listeners for observed fields; the Impl
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.termViewBackBtn = termViewBackBtn;
    this.termViewConfirmBtn = termViewConfirmBtn;
    this.termViewContent = termViewContent;
    this.termViewTitleText = termViewTitleText;
  }

  @NonNull
  public static ActivityTermViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, it supplies layout parameters for the root; with attachToParent false,
    // the root comes back unattached and the caller must add it.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTermViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ActivityTermViewBinding>inflateInternal(inflater, R.layout.activity_term_view, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityTermViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTermViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityTermViewBinding>inflateInternal(inflater, R.layout.activity_term_view, null, false, component);
  }

  public static ActivityTermViewBinding bind(@NonNull View view) {
    // The view should be the root of an inflated activity_term_view, because that layout id picks
    // the binding class built around it.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTermViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityTermViewBinding)bind(component, view, R.layout.activity_term_view);
  }
}
