/*
 * Holds typed references to the views of the fragment_payment layout so screen code can reach them
 * without looking views up by id. All the static inflate and bind methods hand
 * R.layout.fragment_payment to ViewDataBinding, along with either a component the caller passes or
 * DataBindingUtil's default one. The subclass FragmentPaymentBindingImpl then fills each final
 * field once through the protected constructor. The views fall into four item rows, three menu
 * tabs, two payment type blocks and one purchase button.
 */
package kr.co.lanretra.monkeyvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.lanretra.monkeyvpn.R;

/**
 * Abstract; the shown subclass FragmentPaymentBindingImpl finds the concrete views in the inflated
 * tree and passes them up.
 */
public abstract class FragmentPaymentBinding extends ViewDataBinding {
  /**
   * First of four item rows; row N belongs with paymentItemNameN, paymentWePriceN and
   * paymentWonPriceN, which share the same two-digit suffix.
   */
  @NonNull
  public final LinearLayout paymentItem01;

  @NonNull
  public final LinearLayout paymentItem02;

  @NonNull
  public final LinearLayout paymentItem03;

  @NonNull
  public final LinearLayout paymentItem04;

  @NonNull
  public final TextView paymentItemName01;

  @NonNull
  public final TextView paymentItemName02;

  @NonNull
  public final TextView paymentItemName03;

  @NonNull
  public final TextView paymentItemName04;

  /**
   * Each of the three menu tabs, 01 to 03, is a FrameLayout with its own label text and indicator
   * image.
   */
  @NonNull
  public final FrameLayout paymentMenu01;

  @NonNull
  public final ImageView paymentMenu01Indicate;

  @NonNull
  public final TextView paymentMenu01Text;

  @NonNull
  public final FrameLayout paymentMenu02;

  @NonNull
  public final ImageView paymentMenu02Indicate;

  @NonNull
  public final TextView paymentMenu02Text;

  @NonNull
  public final FrameLayout paymentMenu03;

  @NonNull
  public final ImageView paymentMenu03Indicate;

  @NonNull
  public final TextView paymentMenu03Text;

  /**
   * The purchase control is a TextView, so callers treat it as a text view when setting its label
   * or click listener.
   */
  @NonNull
  public final TextView paymentPurchaseBtn;

  /**
   * The two payment type containers are plain LinearLayouts with no typed children exposed here.
   */
  @NonNull
  public final LinearLayout paymentType01;

  @NonNull
  public final LinearLayout paymentType02;

  @NonNull
  public final TextView paymentWePrice01;

  @NonNull
  public final TextView paymentWePrice02;

  @NonNull
  public final TextView paymentWePrice03;

  @NonNull
  public final TextView paymentWePrice04;

  @NonNull
  public final TextView paymentWonPrice01;

  @NonNull
  public final TextView paymentWonPrice02;

  @NonNull
  public final TextView paymentWonPrice03;

  @NonNull
  public final TextView paymentWonPrice04;

  /**
   * Stores each view exactly as passed. The argument order is the alphabetical field order, not
   * the layout order, so a subclass must pass views in this sequence or same-typed views end up in
   * the wrong fields. _localFieldCount goes to ViewDataBinding as the number of observable fields
   * it tracks.
   */
  protected FragmentPaymentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout paymentItem01, LinearLayout paymentItem02, LinearLayout paymentItem03,
      LinearLayout paymentItem04, TextView paymentItemName01, TextView paymentItemName02,
      TextView paymentItemName03, TextView paymentItemName04, FrameLayout paymentMenu01,
      ImageView paymentMenu01Indicate, TextView paymentMenu01Text, FrameLayout paymentMenu02,
      ImageView paymentMenu02Indicate, TextView paymentMenu02Text, FrameLayout paymentMenu03,
      ImageView paymentMenu03Indicate, TextView paymentMenu03Text, TextView paymentPurchaseBtn,
      LinearLayout paymentType01, LinearLayout paymentType02, TextView paymentWePrice01,
      TextView paymentWePrice02, TextView paymentWePrice03, TextView paymentWePrice04,
      TextView paymentWonPrice01, TextView paymentWonPrice02, TextView paymentWonPrice03,
      TextView paymentWonPrice04) {
    super(_bindingComponent, _root, _localFieldCount);
    this.paymentItem01 = paymentItem01;
    this.paymentItem02 = paymentItem02;
    this.paymentItem03 = paymentItem03;
    this.paymentItem04 = paymentItem04;
    this.paymentItemName01 = paymentItemName01;
    this.paymentItemName02 = paymentItemName02;
    this.paymentItemName03 = paymentItemName03;
    this.paymentItemName04 = paymentItemName04;
    this.paymentMenu01 = paymentMenu01;
    this.paymentMenu01Indicate = paymentMenu01Indicate;
    this.paymentMenu01Text = paymentMenu01Text;
    this.paymentMenu02 = paymentMenu02;
    this.paymentMenu02Indicate = paymentMenu02Indicate;
    this.paymentMenu02Text = paymentMenu02Text;
    this.paymentMenu03 = paymentMenu03;
    this.paymentMenu03Indicate = paymentMenu03Indicate;
    this.paymentMenu03Text = paymentMenu03Text;
    this.paymentPurchaseBtn = paymentPurchaseBtn;
    this.paymentType01 = paymentType01;
    this.paymentType02 = paymentType02;
    this.paymentWePrice01 = paymentWePrice01;
    this.paymentWePrice02 = paymentWePrice02;
    this.paymentWePrice03 = paymentWePrice03;
    this.paymentWePrice04 = paymentWePrice04;
    this.paymentWonPrice01 = paymentWonPrice01;
    this.paymentWonPrice02 = paymentWonPrice02;
    this.paymentWonPrice03 = paymentWonPrice03;
    this.paymentWonPrice04 = paymentWonPrice04;
  }

  @NonNull
  public static FragmentPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default component so callers need none; attachToParent decides whether the inflated
    // root is added to parent.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentPaymentBinding>inflateInternal(inflater, R.layout.fragment_payment, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root comes back detached and any container
    // layout params are not applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPaymentBinding>inflateInternal(inflater, R.layout.fragment_payment, null, false, component);
  }

  public static FragmentPaymentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPaymentBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that was already inflated from fragment_payment; the cast assumes the view came
    // from this layout.
    return (FragmentPaymentBinding)bind(component, view, R.layout.fragment_payment);
  }
}
