/*
 * Exposes the two id-bearing TextViews of the device logout layout as final fields and provides
 * static ways to inflate that layout or bind an existing view from it. Every path passes
 * R.layout.activity_device_logout to ViewDataBinding, which builds the binding for that layout id
 * and returns it typed as this class. Overloads that take no component use DataBindingUtil's
 * default component instead.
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
 * Binding for R.layout.activity_device_logout.
 * It holds one typed, final reference for each view with an id in that layout, set once by
 * ActivityDeviceLogoutBindingImpl.
 */
public abstract class ActivityDeviceLogoutBinding extends ViewDataBinding {
  /**
   * Filled from slot 1 of the Impl's binding array.
   */
  @NonNull
  public final TextView deviceLogoutBackBtn;

  /**
   * Filled from slot 2, the last slot the Impl maps.
   */
  @NonNull
  public final TextView deviceLogoutLogoutBtn;

  /**
   * The parameter order must match the order in which the Impl passes views.
   */
  protected ActivityDeviceLogoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView deviceLogoutBackBtn, TextView deviceLogoutLogoutBtn) {
    // The base class keeps the root and component; this constructor only adds the two view
    // references.
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceLogoutBackBtn = deviceLogoutBackBtn;
    this.deviceLogoutLogoutBtn = deviceLogoutLogoutBtn;
  }

  /**
   * If attachToParent is false, parent only supplies layout params and the caller must add the
   * root itself.
   */
  @NonNull
  public static ActivityDeviceLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The generic call types the result; component is passed through unchanged.
   */
  @Deprecated
  @NonNull
  public static ActivityDeviceLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ActivityDeviceLogoutBinding>inflateInternal(inflater, R.layout.activity_device_logout, parent, attachToParent, component);
  }

  /**
   * No parent, so the root is not attached and its XML layout_ attributes have no parent to
   * resolve against.
   */
  @NonNull
  public static ActivityDeviceLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDeviceLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDeviceLogoutBinding>inflateInternal(inflater, R.layout.activity_device_logout, null, false, component);
  }

  /**
   * Returns a binding for a view already inflated from activity_device_logout, without inflating
   * again.
   */
  public static ActivityDeviceLogoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDeviceLogoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view comes from this layout, because the binding class is
    // chosen by the layout id.
    return (ActivityDeviceLogoutBinding)bind(component, view, R.layout.activity_device_logout);
  }
}
