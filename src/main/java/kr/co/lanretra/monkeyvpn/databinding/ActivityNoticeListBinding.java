/*
 * Gives typed access to the back button and the RecyclerView of the notice list layout, plus
 * static factories for it. Each inflate overload fills in a null parent or DataBindingUtil's
 * default component and then calls ViewDataBinding.inflateInternal with
 * R.layout.activity_notice_list. Each bind overload calls ViewDataBinding.bind with that id. Both
 * fields are assigned once, by the protected constructor.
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
 * Binding for R.layout.activity_notice_list.
 * It holds one typed, final reference for each view with an id in that layout, set once by
 * ActivityNoticeListBindingImpl.
 */
public abstract class ActivityNoticeListBinding extends ViewDataBinding {
  @NonNull
  public final TextView noticeBackBtn;

  /**
   * The list's adapter and layout manager are not set here, so the caller must supply them.
   */
  @NonNull
  public final RecyclerView noticeList;

  /**
   * The parameter order must match the order in which the Impl passes views.
   */
  protected ActivityNoticeListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView noticeBackBtn, RecyclerView noticeList) {
    // The subclass passes 0 here because it tracks no observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.noticeBackBtn = noticeBackBtn;
    this.noticeList = noticeList;
  }

  @NonNull
  public static ActivityNoticeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplies DataBindingUtil's current default component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNoticeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // parent, when non-null, provides LayoutParams for the root. The root joins parent only if
    // attachToParent is true.
    return ViewDataBinding.<ActivityNoticeListBinding>inflateInternal(inflater, R.layout.activity_notice_list, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityNoticeListBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root that the caller must attach itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNoticeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityNoticeListBinding>inflateInternal(inflater, R.layout.activity_notice_list, null, false, component);
  }

  public static ActivityNoticeListBinding bind(@NonNull View view) {
    // view must be the root of an activity_notice_list hierarchy; nothing is inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNoticeListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the layout id here is fixed to activity_notice_list.
    return (ActivityNoticeListBinding)bind(component, view, R.layout.activity_notice_list);
  }
}
