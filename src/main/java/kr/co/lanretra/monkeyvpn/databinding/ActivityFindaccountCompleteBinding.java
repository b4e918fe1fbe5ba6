/*
 * Supplies the inflate and bind entry points for the find-account-complete layout, whose layout
 * has no view ids to expose, so the class adds no fields. Each factory passes
 * R.layout.activity_findaccount_complete to ViewDataBinding, and overloads without a component use
 * DataBindingUtil's default component. Callers get a binding mainly for its root view.
 */
package kr.co.lanretra.monkeyvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.lanretra.monkeyvpn.R;

/**
 * Binding for R.layout.activity_findaccount_complete.
 * It holds one typed, final reference for each view with an id in that layout, set once by
 * ActivityFindaccountCompleteBindingImpl.
 */
public abstract class ActivityFindaccountCompleteBinding extends ViewDataBinding {
  /**
   * The parameter order must match the order in which the Impl passes views.
   */
  protected ActivityFindaccountCompleteBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    // Only forwards to the base class, as there are no views to store.
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * With attachToParent false, parent only supplies layout params and the caller must add the
   * root.
   */
  @NonNull
  public static ActivityFindaccountCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The generic call returns the binding typed as this class.
   */
  @Deprecated
  @NonNull
  public static ActivityFindaccountCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ActivityFindaccountCompleteBinding>inflateInternal(inflater, R.layout.activity_findaccount_complete, parent, attachToParent, component);
  }

  /**
   * No parent is used, so the root stays unattached and its XML layout_ attributes are not
   * resolved.
   */
  @NonNull
  public static ActivityFindaccountCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFindaccountCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFindaccountCompleteBinding>inflateInternal(inflater, R.layout.activity_findaccount_complete, null, false, component);
  }

  /**
   * Wraps an already inflated view from this layout instead of inflating one.
   */
  public static ActivityFindaccountCompleteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFindaccountCompleteBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view comes from activity_findaccount_complete, because the
    // binding is looked up by layout id.
    return (ActivityFindaccountCompleteBinding)bind(component, view, R.layout.activity_findaccount_complete);
  }
}
