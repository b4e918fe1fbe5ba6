/*
 * Holds the close button and the list view of dialog_dns as public final fields and creates
 * bindings for that layout through static inflate and bind methods. The overloads without a
 * component forward to the deprecated ones, passing DataBindingUtil's default component. Those
 * deprecated overloads call inflateInternal or the base bind with this layout's id.
 */
package kr.co.lanretra.monkeyvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.lanretra.monkeyvpn.R;

/**
 * Binding for R.layout.dialog_dns.
 * It holds one typed, final reference for each view with an id in that layout, set once by
 * DialogDnsBindingImpl.
 */
public abstract class DialogDnsBinding extends ViewDataBinding {
  @NonNull
  public final TextView dnsCloseBtn;

  @NonNull
  public final RecyclerView dnsList;

  /**
   * The parameter order must match the order in which the Impl passes views.
   */
  protected DialogDnsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dnsCloseBtn, RecyclerView dnsList) {
    // The two view fields are assigned only after this call returns, and being final they are set
    // once for the object's life.
    super(_bindingComponent, _root, _localFieldCount);
    this.dnsCloseBtn = dnsCloseBtn;
    this.dnsList = dnsList;
  }

  @NonNull
  public static DialogDnsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the inflated root is added to parent; either way the returned
    // binding refers to the inflated views.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogDnsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<DialogDnsBinding>inflateInternal(inflater, R.layout.dialog_dns, parent, attachToParent, component);
  }

  @NonNull
  public static DialogDnsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogDnsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false, the same values the one-argument overload gets after it supplies the
    // default component.
    return ViewDataBinding.<DialogDnsBinding>inflateInternal(inflater, R.layout.dialog_dns, null, false, component);
  }

  public static DialogDnsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogDnsBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that is already inflated; the cast narrows the base result to this type.
    return (DialogDnsBinding)bind(component, view, R.layout.dialog_dns);
  }
}
