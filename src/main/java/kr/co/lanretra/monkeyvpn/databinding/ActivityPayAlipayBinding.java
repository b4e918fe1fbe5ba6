/*
 * Gives typed access to the QR image, the download and confirm buttons, and the consulting text of
 * the pay_alipay layout, plus static factories for it. Inflate overloads default a missing parent
 * to null with no attaching, or a missing component to DataBindingUtil's default. They then call
 * ViewDataBinding.inflateInternal with R.layout.activity_pay_alipay, and bind calls
 * ViewDataBinding.bind with the same id. The four final fields are assigned once by the protected
 * constructor.
 */
package kr.co.lanretra.monkeyvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.lanretra.monkeyvpn.R;

/**
 * Binding for R.layout.activity_pay_alipay.
 * It holds one typed, final reference for each view with an id in that layout, set once by
 * ActivityPayAlipayBindingImpl.
 */
public abstract class ActivityPayAlipayBinding extends ViewDataBinding {
  @NonNull
  public final TextView alipayConfirmBtn;

  @NonNull
  public final TextView alipayConsultingText;

  @NonNull
  public final TextView alipayDownloadBtn;

  /**
   * This is the only ImageView; the other three fields are TextViews.
   */
  @NonNull
  public final ImageView alipayQrImage;

  /**
   * The parameter order must match the order in which the Impl passes views.
   */
  protected ActivityPayAlipayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView alipayConfirmBtn, TextView alipayConsultingText, TextView alipayDownloadBtn,
      ImageView alipayQrImage) {
    // _localFieldCount is 0 from the subclass because nothing is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.alipayConfirmBtn = alipayConfirmBtn;
    this.alipayConsultingText = alipayConsultingText;
    this.alipayDownloadBtn = alipayDownloadBtn;
    this.alipayQrImage = alipayQrImage;
  }

  @NonNull
  public static ActivityPayAlipayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses whichever default component DataBindingUtil holds when the call is made.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPayAlipayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // A non-null parent supplies the root's LayoutParams. The root is attached to it only when
    // attachToParent is true.
    return ViewDataBinding.<ActivityPayAlipayBinding>inflateInternal(inflater, R.layout.activity_pay_alipay, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityPayAlipayBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached, so the caller must attach it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPayAlipayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPayAlipayBinding>inflateInternal(inflater, R.layout.activity_pay_alipay, null, false, component);
  }

  public static ActivityPayAlipayBinding bind(@NonNull View view) {
    // view must be the root of an activity_pay_alipay hierarchy; existing views are mapped and
    // nothing is inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPayAlipayBinding bind(@NonNull View view, @Nullable Object component) {
    // The fixed layout id is what makes this cast valid.
    return (ActivityPayAlipayBinding)bind(component, view, R.layout.activity_pay_alipay);
  }
}
