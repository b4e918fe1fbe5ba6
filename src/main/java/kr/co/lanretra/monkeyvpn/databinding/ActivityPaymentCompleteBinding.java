/*
 * Gives typed access to the one identified TextView of activity_payment_complete and offers static
 * inflate and bind entry points for that layout. Each overload without a component argument takes
 * DataBindingUtil.getDefaultComponent() and calls its twin that accepts a component. The twins
 * pass R.layout.activity_payment_complete to ViewDataBinding.inflateInternal or to the base bind,
 * and cast the result to this type. The paymentCompleteBtn field is assigned once, in the
 * protected constructor, from the view the subclass found.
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
 * Binding for R.layout.activity_payment_complete.
 * It holds one typed, final reference for each view with an id in that layout, set once by
 * ActivityPaymentCompleteBindingImpl.
 */
public abstract class ActivityPaymentCompleteBinding extends ViewDataBinding {
  @NonNull
  public final TextView paymentCompleteBtn;

  /**
   * The parameter order must match the order in which the Impl passes views.
   */
  protected ActivityPaymentCompleteBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView paymentCompleteBtn) {
    // The subclass passes 0 as the field count, so the base class observes no fields for this
    // layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.paymentCompleteBtn = paymentCompleteBtn;
  }

  @NonNull
  public static ActivityPaymentCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates with the default component, so inflating with or without one follows a single
    // path.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPaymentCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // With attachToParent false, parent only provides layout parameters and the root stays
    // detached.
    return ViewDataBinding.<ActivityPaymentCompleteBinding>inflateInternal(inflater, R.layout.activity_payment_complete, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityPaymentCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPaymentCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent means the root gets no layout parameters from a container, and false leaves
    // it detached.
    return ViewDataBinding.<ActivityPaymentCompleteBinding>inflateInternal(inflater, R.layout.activity_payment_complete, null, false, component);
  }

  public static ActivityPaymentCompleteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPaymentCompleteBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id chooses the binding that is built, and the cast succeeds only for a view
    // inflated from activity_payment_complete.
    return (ActivityPaymentCompleteBinding)bind(component, view, R.layout.activity_payment_complete);
  }
}
