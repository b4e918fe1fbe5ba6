/*
 * Exposes the single view with an id in the activity_join_complete screen, joinCompleteBtn, as a
 * typed final field. Static factories either inflate that layout or wrap an existing view. Each
 * factory forwards to a ViewDataBinding helper with R.layout.activity_join_complete, and that
 * helper builds the concrete subclass, which passes in the view already cast.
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
 * Binding for R.layout.activity_join_complete.
 * It holds one typed, final reference for each view with an id in that layout, set once by
 * ActivityJoinCompleteBindingImpl.
 */
public abstract class ActivityJoinCompleteBinding extends ViewDataBinding {
  @NonNull
  public final TextView joinCompleteBtn;

  /**
   * The parameter order must match the order in which the Impl passes views.
   */
  protected ActivityJoinCompleteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView joinCompleteBtn) {
    // Hands the component, the root view and the observed-field count to ViewDataBinding before
    // the one view is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.joinCompleteBtn = joinCompleteBtn;
  }

  @NonNull
  public static ActivityJoinCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplies the default component from DataBindingUtil and defers to the four-argument
    // overload.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityJoinCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates R.layout.activity_join_complete into parent, attaching it only if attachToParent is
    // true, and returns the binding built over the new tree.
    return ViewDataBinding.<ActivityJoinCompleteBinding>inflateInternal(inflater, R.layout.activity_join_complete, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityJoinCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component with the no-parent overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityJoinCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attaching, the inflated root is returned detached.
    return ViewDataBinding.<ActivityJoinCompleteBinding>inflateInternal(inflater, R.layout.activity_join_complete, null, false, component);
  }

  public static ActivityJoinCompleteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityJoinCompleteBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds the binding over a view already inflated from this layout; the helper returns
    // ViewDataBinding, so the result is cast.
    return (ActivityJoinCompleteBinding)bind(component, view, R.layout.activity_join_complete);
  }
}
