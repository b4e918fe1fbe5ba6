/*
 * Exposes the five identified TextViews of activity_payment_complete_virtual as typed, final
 * fields, and offers static inflate and bind methods for that layout. The two inflate pairs differ
 * only in whether a parent and an attach flag are given. Each variant without a component fetches
 * DataBindingUtil.getDefaultComponent() and passes it to the variant that takes one, which calls
 * ViewDataBinding.inflateInternal. The bind pair starts from a view already inflated from this
 * layout. The constructor assigns every field once, following the order of its parameters.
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
 * Binding for R.layout.activity_payment_complete_virtual.
 * It holds one typed, final reference for each view with an id in that layout, set once by
 * ActivityPaymentCompleteVirtualBindingImpl.
 */
public abstract class ActivityPaymentCompleteVirtualBinding extends ViewDataBinding {
  @NonNull
  public final TextView virtualAccountnum;

  @NonNull
  public final TextView virtualBank;

  @NonNull
  public final TextView virtualCloseBtn;

  @NonNull
  public final TextView virtualCopy;

  @NonNull
  public final TextView virtualPrice;

  /**
   * The parameter order must match the order in which the Impl passes views.
   */
  protected ActivityPaymentCompleteVirtualBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView virtualAccountnum, TextView virtualBank,
      TextView virtualCloseBtn, TextView virtualCopy, TextView virtualPrice) {
    // The parameters follow the alphabetical order of the field names, not the order of the views
    // in the layout, so each argument must be the view of the same name.
    super(_bindingComponent, _root, _localFieldCount);
    this.virtualAccountnum = virtualAccountnum;
    this.virtualBank = virtualBank;
    this.virtualCloseBtn = virtualCloseBtn;
    this.virtualCopy = virtualCopy;
    this.virtualPrice = virtualPrice;
  }

  @NonNull
  public static ActivityPaymentCompleteVirtualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forwards with the default component; both overloads reach the same inflateInternal call.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPaymentCompleteVirtualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates activity_payment_complete_virtual; if attachToParent is true, the root is added to
    // parent as well.
    return ViewDataBinding.<ActivityPaymentCompleteVirtualBinding>inflateInternal(inflater, R.layout.activity_payment_complete_virtual, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityPaymentCompleteVirtualBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and inflates with no parent, via the overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPaymentCompleteVirtualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is created detached and without layout parameters from a parent.
    return ViewDataBinding.<ActivityPaymentCompleteVirtualBinding>inflateInternal(inflater, R.layout.activity_payment_complete_virtual, null, false, component);
  }

  public static ActivityPaymentCompleteVirtualBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPaymentCompleteVirtualBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the layout id yields a binding of this type for the given view.
    return (ActivityPaymentCompleteVirtualBinding)bind(component, view, R.layout.activity_payment_complete_virtual);
  }
}
