/*
 * Exposes the views of the settings screen as public final fields. It also offers static entry
 * points that build an instance either by inflating activity_setting or by binding a root that is
 * already inflated. Each inflate and bind overload without a component argument fetches
 * DataBindingUtil.getDefaultComponent() and forwards to the overload that takes one. All creation
 * therefore ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.activity_setting. The fields are assigned once in the constructor and never change
 * afterwards.
 */
package kr.co.lanretra.monkeyvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.lanretra.monkeyvpn.R;

/**
 * Binding for R.layout.activity_setting.
 * It holds one typed, final reference for each view with an id in that layout, set once by
 * ActivitySettingBindingImpl.
 */
public abstract class ActivitySettingBinding extends ViewDataBinding {
  @NonNull
  public final TextView settingBackBtn;

  @NonNull
  public final TextView settingSettingAutologin;

  @NonNull
  public final TextView settingSettingChange;

  /**
   * This is one of two LinearLayout fields, with settingSettingVersion; all the other fields are
   * TextViews except settingSettingLanguageImage, an ImageView.
   */
  @NonNull
  public final LinearLayout settingSettingLanguage;

  @NonNull
  public final ImageView settingSettingLanguageImage;

  @NonNull
  public final TextView settingSettingLanguageText;

  @NonNull
  public final TextView settingSettingReconnect;

  @NonNull
  public final TextView settingSettingServicealarm;

  @NonNull
  public final LinearLayout settingSettingVersion;

  @NonNull
  public final TextView settingUpdateBtn;

  @NonNull
  public final TextView settingVersionStatusText;

  @NonNull
  public final TextView settingVersionText;

  /**
   * The parameter order must match the order in which the Impl passes views.
   */
  protected ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView settingBackBtn, TextView settingSettingAutologin, TextView settingSettingChange,
      LinearLayout settingSettingLanguage, ImageView settingSettingLanguageImage,
      TextView settingSettingLanguageText, TextView settingSettingReconnect,
      TextView settingSettingServicealarm, LinearLayout settingSettingVersion,
      TextView settingUpdateBtn, TextView settingVersionStatusText, TextView settingVersionText) {
    // _localFieldCount sizes the base class's array of listeners for observed fields; the Impl
    // passes 0 because this layout observes nothing.
    super(_bindingComponent, _root, _localFieldCount);
    this.settingBackBtn = settingBackBtn;
    this.settingSettingAutologin = settingSettingAutologin;
    this.settingSettingChange = settingSettingChange;
    this.settingSettingLanguage = settingSettingLanguage;
    this.settingSettingLanguageImage = settingSettingLanguageImage;
    this.settingSettingLanguageText = settingSettingLanguageText;
    this.settingSettingReconnect = settingSettingReconnect;
    this.settingSettingServicealarm = settingSettingServicealarm;
    this.settingSettingVersion = settingSettingVersion;
    this.settingUpdateBtn = settingUpdateBtn;
    this.settingVersionStatusText = settingVersionStatusText;
    this.settingVersionText = settingVersionText;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, it supplies layout parameters for the root; with attachToParent false,
    // the root is returned unattached and the caller must add it.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Passes the component through as a plain Object; inflateInternal inflates the layout and
    // returns the binding created for the new root.
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, parent, attachToParent, component);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached to
    // anything.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, null, false, component);
  }

  public static ActivitySettingBinding bind(@NonNull View view) {
    // The view should be the root of an inflated activity_setting, because that layout id decides
    // which binding class is built around it.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySettingBinding)bind(component, view, R.layout.activity_setting);
  }
}
