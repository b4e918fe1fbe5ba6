/*
 * Exposes the three identified TextViews of activity_payment_paypal as typed, final fields, and
 * offers static inflate and bind methods for that layout. The inflate overloads without a
 * component argument fetch DataBindingUtil.getDefaultComponent() and delegate to those that take
 * one, which call ViewDataBinding.inflateInternal with R.layout.activity_payment_paypal. The bind
 * pair starts from a view already inflated from this layout and casts the result. The protected
 * constructor fills the fields once, in the alphabetical order of their names.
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
 * Binding for R.layout.activity_payment_paypal.
 * It holds one typed, final reference for each view with an id in that layout, set once by
 * ActivityPaymentPaypalBindingImpl.
 */
public abstract class ActivityPaymentPaypalBinding extends ViewDataBinding {
  @NonNull
  public final TextView paymentAccountItem;

  /**
   * Shares its name and view id with a field of ActivityPaymentDetailBinding, but here it refers
   * to the view in activity_payment_paypal.
   */
  @NonNull
  public final TextView paymentDetailWonPrice;

  @NonNull
  public final TextView paypalBackBtn;

  /**
   * The parameter order must match the order in which the Impl passes views.
   */
  protected ActivityPaymentPaypalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView paymentAccountItem, TextView paymentDetailWonPrice, TextView paypalBackBtn) {
    // The field count is forwarded unchanged; the implementing class passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.paymentAccountItem = paymentAccountItem;
    this.paymentDetailWonPrice = paymentDetailWonPrice;
    this.paypalBackBtn = paypalBackBtn;
  }

  @NonNull
  public static ActivityPaymentPaypalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forwards with the default component, so both overloads reach the same inflateInternal call.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPaymentPaypalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // With attachToParent false, parent contributes only layout parameters and the root is
    // returned detached.
    return ViewDataBinding.<ActivityPaymentPaypalBinding>inflateInternal(inflater, R.layout.activity_payment_paypal, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityPaymentPaypalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPaymentPaypalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean no parent layout parameters and no attachment.
    return ViewDataBinding.<ActivityPaymentPaypalBinding>inflateInternal(inflater, R.layout.activity_payment_paypal, null, false, component);
  }

  public static ActivityPaymentPaypalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPaymentPaypalBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding that is built, and the cast succeeds only for a view of
    // activity_payment_paypal.
    return (ActivityPaymentPaypalBinding)bind(component, view, R.layout.activity_payment_paypal);
  }
}
