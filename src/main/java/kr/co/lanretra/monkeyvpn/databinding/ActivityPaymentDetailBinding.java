/*
 * Exposes the sixteen identified views of activity_payment_detail as typed, final fields: a
 * PayPalButton, an EditText and fourteen TextViews. It also offers static inflate and bind methods
 * that return a binding for that layout. The inflate variants without a component argument fetch
 * DataBindingUtil.getDefaultComponent() and delegate to the variants that take one, which call
 * ViewDataBinding.inflateInternal with R.layout.activity_payment_detail. The bind pair adopts a
 * view already inflated from the layout and casts the result to this type. Each field is assigned
 * exactly once, in the protected constructor, whose parameters follow the alphabetical order of
 * the field names.
 */
package kr.co.lanretra.monkeyvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.paypal.checkout.paymentbutton.PayPalButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.lanretra.monkeyvpn.R;

/**
 * Binding for R.layout.activity_payment_detail.
 * It holds one typed, final reference for each view with an id in that layout, set once by
 * ActivityPaymentDetailBindingImpl.
 */
public abstract class ActivityPaymentDetailBinding extends ViewDataBinding {
  /**
   * A view type from the PayPal checkout library rather than a TextView. Its class must match the
   * pay_pal_button view in the layout, or the cast made when the binding is built fails.
   */
  @NonNull
  public final PayPalButton payPalButton;

  /**
   * Like the other TextView fields, it is final and set only in the constructor, so it keeps
   * referring to the view from that inflation.
   */
  @NonNull
  public final TextView paymentDetailAccount;

  @NonNull
  public final TextView paymentDetailAgree;

  @NonNull
  public final TextView paymentDetailAlipay;

  @NonNull
  public final TextView paymentDetailBackBtn;

  @NonNull
  public final TextView paymentDetailCard;

  @NonNull
  public final TextView paymentDetailGoogle;

  @NonNull
  public final TextView paymentDetailItem;

  @NonNull
  public final TextView paymentDetailPaypal;

  /**
   * The only EditText among the fields, so it is the one view here of an editable text type; the
   * others are TextViews apart from payPalButton.
   */
  @NonNull
  public final EditText paymentDetailPhone;

  @NonNull
  public final TextView paymentDetailPurchase;

  @NonNull
  public final TextView paymentDetailPurchaseCancel;

  @NonNull
  public final TextView paymentDetailVirtual;

  @NonNull
  public final TextView paymentDetailWepay;

  @NonNull
  public final TextView paymentDetailWonPrice;

  /**
   * Last field in name order, so it is also the last constructor argument.
   */
  @NonNull
  public final TextView paymentDetailWonValue;

  /**
   * The parameter order must match the order in which the Impl passes views.
   */
  protected ActivityPaymentDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PayPalButton payPalButton, TextView paymentDetailAccount, TextView paymentDetailAgree,
      TextView paymentDetailAlipay, TextView paymentDetailBackBtn, TextView paymentDetailCard,
      TextView paymentDetailGoogle, TextView paymentDetailItem, TextView paymentDetailPaypal,
      EditText paymentDetailPhone, TextView paymentDetailPurchase,
      TextView paymentDetailPurchaseCancel, TextView paymentDetailVirtual,
      TextView paymentDetailWepay, TextView paymentDetailWonPrice, TextView paymentDetailWonValue) {
    // Passes the field count up before any field is assigned; the implementing class passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    // The assignments mirror the parameter list one for one. A view passed in the wrong slot would
    // land in the field of that slot's name.
    this.payPalButton = payPalButton;
    this.paymentDetailAccount = paymentDetailAccount;
    this.paymentDetailAgree = paymentDetailAgree;
    this.paymentDetailAlipay = paymentDetailAlipay;
    this.paymentDetailBackBtn = paymentDetailBackBtn;
    this.paymentDetailCard = paymentDetailCard;
    this.paymentDetailGoogle = paymentDetailGoogle;
    this.paymentDetailItem = paymentDetailItem;
    this.paymentDetailPaypal = paymentDetailPaypal;
    this.paymentDetailPhone = paymentDetailPhone;
    this.paymentDetailPurchase = paymentDetailPurchase;
    this.paymentDetailPurchaseCancel = paymentDetailPurchaseCancel;
    this.paymentDetailVirtual = paymentDetailVirtual;
    this.paymentDetailWepay = paymentDetailWepay;
    this.paymentDetailWonPrice = paymentDetailWonPrice;
    this.paymentDetailWonValue = paymentDetailWonValue;
  }

  @NonNull
  public static ActivityPaymentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Takes the default component and forwards everything else unchanged.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPaymentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // If attachToParent is true the root joins parent; otherwise parent only shapes the layout
    // parameters.
    return ViewDataBinding.<ActivityPaymentDetailBinding>inflateInternal(inflater, R.layout.activity_payment_detail, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityPaymentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with the default component, no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPaymentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false leave the root detached, with no parent layout parameters, for the
    // caller to add.
    return ViewDataBinding.<ActivityPaymentDetailBinding>inflateInternal(inflater, R.layout.activity_payment_detail, null, false, component);
  }

  public static ActivityPaymentDetailBinding bind(@NonNull View view) {
    // Binds an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPaymentDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding type, and the cast holds only for a view of
    // activity_payment_detail.
    return (ActivityPaymentDetailBinding)bind(component, view, R.layout.activity_payment_detail);
  }
}
