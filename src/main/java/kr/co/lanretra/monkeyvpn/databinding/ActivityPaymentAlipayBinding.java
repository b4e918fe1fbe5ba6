/*
 * Gives typed access to the single identified TextView of the activity_payment_alipay layout, and
 * offers static ways to get a binding for that layout. Both inflate families end in
 * ViewDataBinding.inflateInternal with R.layout.activity_payment_alipay. The overloads without a
 * component argument first fetch DataBindingUtil.getDefaultComponent() and then delegate to the
 * overload that takes one. The bind pair works on a view that is already inflated from that
 * layout. The field is final and is set once, in the constructor.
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
 * Binding for R.layout.activity_payment_alipay.
 * It holds one typed, final reference for each view with an id in that layout, set once by
 * ActivityPaymentAlipayBindingImpl.
 */
public abstract class ActivityPaymentAlipayBinding extends ViewDataBinding {
  @NonNull
  public final TextView alipayBackBtn;

  /**
   * The parameter order must match the order in which the Impl passes views.
   */
  protected ActivityPaymentAlipayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView alipayBackBtn) {
    // The field count goes to the base class, which uses it to size its tracking of observed
    // fields; the implementing class passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.alipayBackBtn = alipayBackBtn;
  }

  @NonNull
  public static ActivityPaymentAlipayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplies the default component, so this overload and the one below build the binding the
    // same way.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPaymentAlipayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // When attachToParent is true the new root is added to parent; when it is false, parent only
    // supplies layout parameters.
    return ViewDataBinding.<ActivityPaymentAlipayBinding>inflateInternal(inflater, R.layout.activity_payment_alipay, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityPaymentAlipayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPaymentAlipayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false means the root gets no parent layout parameters and is not
    // attached, so the caller must add it to a hierarchy.
    return ViewDataBinding.<ActivityPaymentAlipayBinding>inflateInternal(inflater, R.layout.activity_payment_alipay, null, false, component);
  }

  public static ActivityPaymentAlipayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPaymentAlipayBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding is built for the view, and the cast holds only when that
    // id yields this type.
    return (ActivityPaymentAlipayBinding)bind(component, view, R.layout.activity_payment_alipay);
  }
}
