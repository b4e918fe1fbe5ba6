/*
 * Exposes the six TextViews of activity_update as public final fields, assigned once in the
 * constructor. The static entry points either inflate that layout or bind a root that already
 * exists. The overloads without a component fetch DataBindingUtil.getDefaultComponent() and
 * forward to the deprecated overloads that take one. Those reach ViewDataBinding.inflateInternal
 * or ViewDataBinding.bind with R.layout.activity_update.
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
 * Binding for R.layout.activity_update.
 * It holds one typed, final reference for each view with an id in that layout, set once by
 * ActivityUpdateBindingImpl.
 */
public abstract class ActivityUpdateBinding extends ViewDataBinding {
  /**
   * This field and settingNversionText start with "setting" even though they belong to
   * activity_update; the prefix comes from their ids, setting_cversion_text and
   * setting_nversion_text.
   */
  @NonNull
  public final TextView settingCversionText;

  @NonNull
  public final TextView settingNversionText;

  @NonNull
  public final TextView updateBackBtn;

  @NonNull
  public final TextView updateMonkeyBtn;

  @NonNull
  public final TextView updatePlaystoreBtn;

  @NonNull
  public final TextView updateUpdateBtn;

  /**
   * The parameter order must match the order in which the Impl passes views.
   */
  protected ActivityUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView settingCversionText, TextView settingNversionText, TextView updateBackBtn,
      TextView updateMonkeyBtn, TextView updatePlaystoreBtn, TextView updateUpdateBtn) {
    // _localFieldCount sizes the base class's array of listeners for observed fields; the Impl
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.settingCversionText = settingCversionText;
    this.settingNversionText = settingNversionText;
    this.updateBackBtn = updateBackBtn;
    this.updateMonkeyBtn = updateMonkeyBtn;
    this.updatePlaystoreBtn = updatePlaystoreBtn;
    this.updateUpdateBtn = updateUpdateBtn;
  }

  @NonNull
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, it supplies layout parameters for the root; with attachToParent false,
    // the caller must add the returned root itself.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ActivityUpdateBinding>inflateInternal(inflater, R.layout.activity_update, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityUpdateBinding>inflateInternal(inflater, R.layout.activity_update, null, false, component);
  }

  public static ActivityUpdateBinding bind(@NonNull View view) {
    // The view should be the root of an inflated activity_update, because that layout id picks the
    // binding class built around it.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUpdateBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityUpdateBinding)bind(component, view, R.layout.activity_update);
  }
}
