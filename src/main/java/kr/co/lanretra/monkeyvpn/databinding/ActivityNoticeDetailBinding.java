/*
 * Gives typed access to the twelve views with ids in the notice detail layout, plus static
 * factories that produce it. Each inflate overload fills in what the caller leaves out: a null
 * parent with no attaching, or DataBindingUtil's default component. It then calls
 * ViewDataBinding.inflateInternal with R.layout.activity_notice_detail, while bind calls
 * ViewDataBinding.bind with the same layout id. A concrete subclass passes the mapped views to the
 * protected constructor here, so each final field is assigned once.
 */
package kr.co.lanretra.monkeyvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.lanretra.monkeyvpn.R;

/**
 * Binding for R.layout.activity_notice_detail.
 * It holds one typed, final reference for each view with an id in that layout, set once by
 * ActivityNoticeDetailBindingImpl.
 */
public abstract class ActivityNoticeDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView noticeDetailBackBtn;

  @NonNull
  public final TextView noticeDetailContent;

  @NonNull
  public final TextView noticeDetailDate;

  @NonNull
  public final TextView noticeDetailHit;

  @NonNull
  public final TextView noticeDetailReplycnt;

  @NonNull
  public final TextView noticeDetailReplycnt2;

  /**
   * This is the only editable view. Every other field is a TextView except the LinearLayouts
   * noticeDetailReplylist and noticeDetailReplytab.
   */
  @NonNull
  public final EditText noticeDetailReplyinput;

  @NonNull
  public final LinearLayout noticeDetailReplylist;

  @NonNull
  public final TextView noticeDetailReplysend;

  @NonNull
  public final LinearLayout noticeDetailReplytab;

  @NonNull
  public final TextView noticeDetailTitle;

  @NonNull
  public final TextView noticeDetailWriter;

  /**
   * The parameter order must match the order in which the Impl passes views.
   */
  protected ActivityNoticeDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView noticeDetailBackBtn, TextView noticeDetailContent, TextView noticeDetailDate,
      TextView noticeDetailHit, TextView noticeDetailReplycnt, TextView noticeDetailReplycnt2,
      EditText noticeDetailReplyinput, LinearLayout noticeDetailReplylist,
      TextView noticeDetailReplysend, LinearLayout noticeDetailReplytab, TextView noticeDetailTitle,
      TextView noticeDetailWriter) {
    // _localFieldCount sizes the base class's table of observed fields; the subclass passes 0
    // because it observes nothing.
    super(_bindingComponent, _root, _localFieldCount);
    this.noticeDetailBackBtn = noticeDetailBackBtn;
    this.noticeDetailContent = noticeDetailContent;
    this.noticeDetailDate = noticeDetailDate;
    this.noticeDetailHit = noticeDetailHit;
    this.noticeDetailReplycnt = noticeDetailReplycnt;
    this.noticeDetailReplycnt2 = noticeDetailReplycnt2;
    this.noticeDetailReplyinput = noticeDetailReplyinput;
    this.noticeDetailReplylist = noticeDetailReplylist;
    this.noticeDetailReplysend = noticeDetailReplysend;
    this.noticeDetailReplytab = noticeDetailReplytab;
    this.noticeDetailTitle = noticeDetailTitle;
    this.noticeDetailWriter = noticeDetailWriter;
  }

  @NonNull
  public static ActivityNoticeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes on whatever default component DataBindingUtil holds at the time of the call.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNoticeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // With a non-null parent, LayoutInflater uses it to build the root's LayoutParams. The root is
    // added to parent only when attachToParent is true.
    return ViewDataBinding.<ActivityNoticeDetailBinding>inflateInternal(inflater, R.layout.activity_notice_detail, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityNoticeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without LayoutParams from a parent, so the caller must attach
    // it, for example with setContentView.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNoticeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityNoticeDetailBinding>inflateInternal(inflater, R.layout.activity_notice_detail, null, false, component);
  }

  public static ActivityNoticeDetailBinding bind(@NonNull View view) {
    // Nothing is inflated. The existing views are mapped into a binding, so view must be the root
    // of an activity_notice_detail hierarchy for the subclass's casts to hold.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNoticeDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id is fixed here, which is what makes the cast to this type valid.
    return (ActivityNoticeDetailBinding)bind(component, view, R.layout.activity_notice_detail);
  }
}
