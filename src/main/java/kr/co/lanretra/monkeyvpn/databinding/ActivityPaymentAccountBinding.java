/*
 * Gives typed access to the eight views with ids in the payment account layout, plus static
 * factories for it. The views are a back button, item, price, bank and holder texts, a payer-name
 * input with its confirm button, and a purchase button. Inflate overloads fill a missing parent
 * with null and no attaching, or a missing component with DataBindingUtil's default. They then
 * call ViewDataBinding.inflateInternal with R.layout.activity_payment_account, and bind calls
 * ViewDataBinding.bind with that id. The protected constructor sets each final field once.
 */
package kr.co.lanretra.monkeyvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.lanretra.monkeyvpn.R;

/**
 * Binding for R.layout.activity_payment_account.
 * It holds one typed, final reference for each view with an id in that layout, set once by
 * ActivityPaymentAccountBindingImpl.
 */
public abstract class ActivityPaymentAccountBinding extends ViewDataBinding {
  @NonNull
  public final TextView paymentAccountBackBtn;

  @NonNull
  public final TextView paymentAccountBank;

  @NonNull
  public final TextView paymentAccountHolderInfo;

  @NonNull
  public final TextView paymentAccountItem;

  @NonNull
  public final TextView paymentAccountPaymentNameConfirm;

  /**
   * This is the only editable view; every other field is a TextView.
   */
  @NonNull
  public final EditText paymentAccountPaymentNameInput;

  @NonNull
  public final TextView paymentAccountPurchase;

  /**
   * Despite the payment_detail prefix, this view's id is mapped in the payment account layout.
   */
  @NonNull
  public final TextView paymentDetailWonPrice;

  /**
   * The parameter order must match the order in which the Impl passes views.
   */
  protected ActivityPaymentAccountBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView paymentAccountBackBtn, TextView paymentAccountBank,
      TextView paymentAccountHolderInfo, TextView paymentAccountItem,
      TextView paymentAccountPaymentNameConfirm, EditText paymentAccountPaymentNameInput,
      TextView paymentAccountPurchase, TextView paymentDetailWonPrice) {
    // The subclass passes 0 as _localFieldCount because it has no observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.paymentAccountBackBtn = paymentAccountBackBtn;
    this.paymentAccountBank = paymentAccountBank;
    this.paymentAccountHolderInfo = paymentAccountHolderInfo;
    this.paymentAccountItem = paymentAccountItem;
    this.paymentAccountPaymentNameConfirm = paymentAccountPaymentNameConfirm;
    this.paymentAccountPaymentNameInput = paymentAccountPaymentNameInput;
    this.paymentAccountPurchase = paymentAccountPurchase;
    this.paymentDetailWonPrice = paymentDetailWonPrice;
  }

  @NonNull
  public static ActivityPaymentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses whichever default component DataBindingUtil holds when called.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPaymentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // With a non-null parent, LayoutInflater builds the root's LayoutParams from it. The root is
    // added to parent only when attachToParent is true.
    return ViewDataBinding.<ActivityPaymentAccountBinding>inflateInternal(inflater, R.layout.activity_payment_account, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityPaymentAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned detached and without parent LayoutParams, so the caller must attach it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPaymentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPaymentAccountBinding>inflateInternal(inflater, R.layout.activity_payment_account, null, false, component);
  }

  public static ActivityPaymentAccountBinding bind(@NonNull View view) {
    // view must be the root of an activity_payment_account hierarchy; existing views are mapped
    // and nothing is inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPaymentAccountBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the layout id, which is fixed to activity_payment_account here.
    return (ActivityPaymentAccountBinding)bind(component, view, R.layout.activity_payment_account);
  }
}
