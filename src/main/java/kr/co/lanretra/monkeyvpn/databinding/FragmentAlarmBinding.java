/*
 * Gives typed access to the fragment_alarm layout. The static inflate and bind methods hand the
 * layout id to the data binding library, which builds a FragmentAlarmBindingImpl and returns it as
 * this type. The three public fields then give callers direct references to the list, the
 * empty-list text and the tab row without any findViewById lookups.
 */
package kr.co.lanretra.monkeyvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.lanretra.monkeyvpn.R;

/**
 * Binding for R.layout.fragment_alarm.
 * It holds one typed, final reference for each view with an id in that layout, set once by
 * FragmentAlarmBindingImpl.
 */
public abstract class FragmentAlarmBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView alarmList;

  @NonNull
  public final TextView alarmListNolist;

  @NonNull
  public final LinearLayout alarmListTab;

  /**
   * The parameter order must match the order in which the Impl passes views.
   */
  protected FragmentAlarmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView alarmList, TextView alarmListNolist, LinearLayout alarmListTab) {
    // _localFieldCount sizes the library's table of watched observables; the Impl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.alarmList = alarmList;
    this.alarmListNolist = alarmListNolist;
    this.alarmListTab = alarmListTab;
  }

  @NonNull
  public static FragmentAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default component, which is null unless DataBindingUtil.setDefaultComponent was
    // called; the parent supplies layout params even when attachToParent is false.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentAlarmBinding>inflateInternal(inflater, R.layout.fragment_alarm, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the root is not attached, and LayoutInflater ignores the root's XML
    // layout params.
    return ViewDataBinding.<FragmentAlarmBinding>inflateInternal(inflater, R.layout.fragment_alarm, null, false, component);
  }

  public static FragmentAlarmBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAlarmBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of a fragment_alarm hierarchy; the library's generic
    // result is cast to this type.
    return (FragmentAlarmBinding)bind(component, view, R.layout.fragment_alarm);
  }
}
