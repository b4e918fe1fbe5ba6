/*
 * Gives typed access to the six id-bearing views of the device manager layout: five TextViews and
 * one LinearLayout. The static inflate and bind factories all route through ViewDataBinding with
 * R.layout.activity_device_manager, and overloads without a component use DataBindingUtil's
 * default one. Fields are set once by the constructor and cannot be reassigned.
 */
package kr.co.lanretra.monkeyvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.lanretra.monkeyvpn.R;

/**
 * Binding for R.layout.activity_device_manager.
 * It holds one typed, final reference for each view with an id in that layout, set once by
 * ActivityDeviceManagerBindingImpl.
 */
public abstract class ActivityDeviceManagerBinding extends ViewDataBinding {
  /**
   * Filled from slot 1 of the Impl's binding array.
   */
  @NonNull
  public final TextView deviceManagerBackBtn;

  /**
   * Filled from slot 4, although it is the second view argument of the constructor.
   */
  @NonNull
  public final TextView deviceManagerCount;

  /**
   * A LinearLayout from slot 5, so it has no adapter; any content must be added to it as child
   * views.
   */
  @NonNull
  public final LinearLayout deviceManagerList;

  /**
   * Filled from slot 6, the highest slot the Impl maps.
   */
  @NonNull
  public final TextView deviceManagerSave;

  /**
   * Filled from slot 2; the next field comes from slot 3.
   */
  @NonNull
  public final TextView deviceManagerText01;

  @NonNull
  public final TextView deviceManagerText02;

  /**
   * The parameter order must match the order in which the Impl passes views.
   */
  protected ActivityDeviceManagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView deviceManagerBackBtn, TextView deviceManagerCount, LinearLayout deviceManagerList,
      TextView deviceManagerSave, TextView deviceManagerText01, TextView deviceManagerText02) {
    // Parameter order here is the order the Impl must pass views in, not the slot order.
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceManagerBackBtn = deviceManagerBackBtn;
    this.deviceManagerCount = deviceManagerCount;
    this.deviceManagerList = deviceManagerList;
    this.deviceManagerSave = deviceManagerSave;
    this.deviceManagerText01 = deviceManagerText01;
    this.deviceManagerText02 = deviceManagerText02;
  }

  /**
   * With attachToParent false, parent only provides layout params; the caller must add the root.
   */
  @NonNull
  public static ActivityDeviceManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The generic inflateInternal call returns the binding already typed as this class.
   */
  @Deprecated
  @NonNull
  public static ActivityDeviceManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ActivityDeviceManagerBinding>inflateInternal(inflater, R.layout.activity_device_manager, parent, attachToParent, component);
  }

  /**
   * Inflates without a parent, so the root is unattached and its XML layout_ attributes are not
   * resolved against a parent.
   */
  @NonNull
  public static ActivityDeviceManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDeviceManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDeviceManagerBinding>inflateInternal(inflater, R.layout.activity_device_manager, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_device_manager rather than inflating a new one.
   */
  public static ActivityDeviceManagerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDeviceManagerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view comes from this layout, since the binding is looked up by that
    // layout id.
    return (ActivityDeviceManagerBinding)bind(component, view, R.layout.activity_device_manager);
  }
}
