/*
 * Gives typed access to the activity_consulting_detail layout. It holds six final TextView fields,
 * which ActivityConsultingDetailBindingImpl fills once through the protected constructor. The
 * overloads without a component use DataBindingUtil's default component and forward to the
 * deprecated ones. Those pass R.layout.activity_consulting_detail to the runtime, which checks the
 * root tag through the app's mapper.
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
 * Binding for R.layout.activity_consulting_detail.
 * It holds one typed, final reference for each view with an id in that layout, set once by
 * ActivityConsultingDetailBindingImpl.
 */
public abstract class ActivityConsultingDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView consultingDetailBackBtn;

  @NonNull
  public final TextView consultingDetailContent;

  @NonNull
  public final TextView consultingDetailDate;

  @NonNull
  public final TextView consultingDetailReply;

  @NonNull
  public final TextView consultingDetailStatus;

  @NonNull
  public final TextView consultingDetailTitle;

  /**
   * The parameter order must match the order in which the Impl passes views.
   */
  protected ActivityConsultingDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView consultingDetailBackBtn, TextView consultingDetailContent,
      TextView consultingDetailDate, TextView consultingDetailReply,
      TextView consultingDetailStatus, TextView consultingDetailTitle) {
    // The Impl passes 0 observable fields. The six view references are assigned once and never
    // change.
    super(_bindingComponent, _root, _localFieldCount);
    this.consultingDetailBackBtn = consultingDetailBackBtn;
    this.consultingDetailContent = consultingDetailContent;
    this.consultingDetailDate = consultingDetailDate;
    this.consultingDetailReply = consultingDetailReply;
    this.consultingDetailStatus = consultingDetailStatus;
    this.consultingDetailTitle = consultingDetailTitle;
  }

  @NonNull
  public static ActivityConsultingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the default component on. parent supplies layout params, and attachToParent decides
    // whether the root is added to it.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityConsultingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The runtime inflates R.layout.activity_consulting_detail and returns its binding, failing if
    // the root tag does not match.
    return ViewDataBinding.<ActivityConsultingDetailBinding>inflateInternal(inflater, R.layout.activity_consulting_detail, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityConsultingDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityConsultingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the root is left standalone.
    return ViewDataBinding.<ActivityConsultingDetailBinding>inflateInternal(inflater, R.layout.activity_consulting_detail, null, false, component);
  }

  public static ActivityConsultingDetailBinding bind(@NonNull View view) {
    // Binds an already inflated root, which must still be tagged
    // "layout/activity_consulting_detail_0".
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityConsultingDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // Safe to cast, because the mapper builds an ActivityConsultingDetailBindingImpl for this id.
    return (ActivityConsultingDetailBinding)bind(component, view, R.layout.activity_consulting_detail);
  }
}
