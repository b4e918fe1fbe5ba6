/*
 * Exposes five identified views of activity_pingtest as typed, final fields: four TextViews and a
 * RecyclerView. It also offers static inflate and bind methods that return a binding for that
 * layout. The overloads without a component fetch DataBindingUtil.getDefaultComponent() and
 * delegate to those that take one. Those call ViewDataBinding.inflateInternal, or the base bind,
 * with R.layout.activity_pingtest. The protected constructor sets every field once, in the
 * alphabetical order of the field names, from views its subclass supplies.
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
 * Binding for R.layout.activity_pingtest.
 * It holds one typed, final reference for each view with an id in that layout, set once by
 * ActivityPingtestBindingImpl.
 */
public abstract class ActivityPingtestBinding extends ViewDataBinding {
  @NonNull
  public final TextView pingtestBackBtn;

  /**
   * The only RecyclerView field; unlike the TextViews, it needs an adapter set on it before it
   * shows any items.
   */
  @NonNull
  public final RecyclerView pingtestList;

  @NonNull
  public final TextView pingtestProgressText;

  @NonNull
  public final TextView pingtestStartBtn;

  @NonNull
  public final TextView pingtestStopBtn;

  /**
   * The parameter order must match the order in which the Impl passes views.
   */
  protected ActivityPingtestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView pingtestBackBtn, RecyclerView pingtestList, TextView pingtestProgressText,
      TextView pingtestStartBtn, TextView pingtestStopBtn) {
    // The field count is forwarded to the base class before the views are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    // Each assignment takes the parameter of the same name, so callers must pass the views in name
    // order.
    this.pingtestBackBtn = pingtestBackBtn;
    this.pingtestList = pingtestList;
    this.pingtestProgressText = pingtestProgressText;
    this.pingtestStartBtn = pingtestStartBtn;
    this.pingtestStopBtn = pingtestStopBtn;
  }

  @NonNull
  public static ActivityPingtestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default component, so both overloads reach one inflateInternal call.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPingtestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // If attachToParent is true the root is added to parent; otherwise parent supplies only layout
    // parameters.
    return ViewDataBinding.<ActivityPingtestBinding>inflateInternal(inflater, R.layout.activity_pingtest, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityPingtestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with the default component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPingtestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root comes back detached and without parent layout parameters.
    return ViewDataBinding.<ActivityPingtestBinding>inflateInternal(inflater, R.layout.activity_pingtest, null, false, component);
  }

  public static ActivityPingtestBinding bind(@NonNull View view) {
    // Binds an existing view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPingtestBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id determines the binding built for the view, and the cast holds only for a view
    // of activity_pingtest.
    return (ActivityPingtestBinding)bind(component, view, R.layout.activity_pingtest);
  }
}
