/*
 * Exposes the back button and the RecyclerView of activity_version_list as public final fields.
 * The static entry points either inflate that layout or bind a root that already exists. The
 * overloads without a component fetch DataBindingUtil.getDefaultComponent() and forward to the
 * deprecated overloads that take one. Those reach ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with this layout's id.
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
 * Binding for R.layout.activity_version_list.
 * It holds one typed, final reference for each view with an id in that layout, set once by
 * ActivityVersionListBindingImpl.
 */
public abstract class ActivityVersionListBinding extends ViewDataBinding {
  @NonNull
  public final TextView versionBackBtn;

  /**
   * The RecyclerView type comes from androidx.recyclerview, so that library must be on the
   * classpath for this class to load.
   */
  @NonNull
  public final RecyclerView versionHistoryList;

  /**
   * The parameter order must match the order in which the Impl passes views.
   */
  protected ActivityVersionListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView versionBackBtn, RecyclerView versionHistoryList) {
    // _localFieldCount sizes the base class's array of listeners for observed fields; the Impl
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.versionBackBtn = versionBackBtn;
    this.versionHistoryList = versionHistoryList;
  }

  @NonNull
  public static ActivityVersionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, it supplies layout parameters for the root; with attachToParent false,
    // the caller must add the returned root.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVersionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ActivityVersionListBinding>inflateInternal(inflater, R.layout.activity_version_list, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityVersionListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVersionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityVersionListBinding>inflateInternal(inflater, R.layout.activity_version_list, null, false, component);
  }

  public static ActivityVersionListBinding bind(@NonNull View view) {
    // The view should be the root of an inflated activity_version_list, because that layout id
    // picks the binding class built around it.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVersionListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityVersionListBinding)bind(component, view, R.layout.activity_version_list);
  }
}
