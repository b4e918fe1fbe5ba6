/*
 * Exposes the three id-bearing views of activity_wechat_consulting as public final fields and
 * offers the static entry points that create them. Each inflate overload ends in inflateInternal
 * with this layout's resource id, and each bind overload ends in the base bind call. The overloads
 * without a component fill in DataBindingUtil's default component. The instance returned is the
 * concrete subclass, whose constructor sets the fields once.
 */
package kr.co.lanretra.monkeyvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.lanretra.monkeyvpn.R;

/**
 * Binding for R.layout.activity_wechat_consulting.
 * It holds one typed, final reference for each view with an id in that layout, set once by
 * ActivityWechatConsultingBindingImpl.
 */
public abstract class ActivityWechatConsultingBinding extends ViewDataBinding {
  @NonNull
  public final TextView imageDownloadBtn;

  @NonNull
  public final TextView wechatConsultingConfirmBtn;

  @NonNull
  public final ImageView wechatQrImage;

  /**
   * The parameter order must match the order in which the Impl passes views.
   */
  protected ActivityWechatConsultingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView imageDownloadBtn, TextView wechatConsultingConfirmBtn,
      ImageView wechatQrImage) {
    // The base records the root and the observable field count before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageDownloadBtn = imageDownloadBtn;
    this.wechatConsultingConfirmBtn = wechatConsultingConfirmBtn;
    this.wechatQrImage = wechatQrImage;
  }

  @NonNull
  public static ActivityWechatConsultingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the caller's parent and attach choice through unchanged; with attachToParent false
    // the parent only supplies layout parameters for the root.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWechatConsultingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ActivityWechatConsultingBinding>inflateInternal(inflater, R.layout.activity_wechat_consulting, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityWechatConsultingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must add the returned root to a
    // hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWechatConsultingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityWechatConsultingBinding>inflateInternal(inflater, R.layout.activity_wechat_consulting, null, false, component);
  }

  public static ActivityWechatConsultingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWechatConsultingBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the base pick the matching binding for view; the cast narrows the result
    // to this class.
    return (ActivityWechatConsultingBinding)bind(component, view, R.layout.activity_wechat_consulting);
  }
}
