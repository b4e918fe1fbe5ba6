/*
 * Exposes the FAQ list layout's three id-bearing views: an ExpandableListView, a back TextView and
 * a Spinner. The static factories inflate R.layout.activity_faq_list or bind an existing view
 * through ViewDataBinding, and overloads without a component use DataBindingUtil's default
 * component. The view fields are final and set once in the constructor.
 */
package kr.co.lanretra.monkeyvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.lanretra.monkeyvpn.R;

/**
 * Binding for R.layout.activity_faq_list.
 * It holds one typed, final reference for each view with an id in that layout, set once by
 * ActivityFaqListBindingImpl.
 */
public abstract class ActivityFaqListBinding extends ViewDataBinding {
  /**
   * Filled from slot 3, although it is the first view parameter.
   */
  @NonNull
  public final ExpandableListView faqList;

  /**
   * Filled from slot 1.
   */
  @NonNull
  public final TextView faqListBackBtn;

  /**
   * Filled from slot 2.
   */
  @NonNull
  public final Spinner faqTypeSpinner;

  /**
   * The parameter order must match the order in which the Impl passes views.
   */
  protected ActivityFaqListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ExpandableListView faqList, TextView faqListBackBtn, Spinner faqTypeSpinner) {
    // Only stores the three view references; root and component stay with the base class.
    super(_bindingComponent, _root, _localFieldCount);
    this.faqList = faqList;
    this.faqListBackBtn = faqListBackBtn;
    this.faqTypeSpinner = faqTypeSpinner;
  }

  /**
   * If attachToParent is false, parent supplies only layout params and the caller adds the root.
   */
  @NonNull
  public static ActivityFaqListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Returns the binding already typed as this class; component is forwarded as is.
   */
  @Deprecated
  @NonNull
  public static ActivityFaqListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ActivityFaqListBinding>inflateInternal(inflater, R.layout.activity_faq_list, parent, attachToParent, component);
  }

  /**
   * Inflates with no parent, so the root is not attached and its XML layout_ attributes have no
   * parent to resolve against.
   */
  @NonNull
  public static ActivityFaqListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFaqListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFaqListBinding>inflateInternal(inflater, R.layout.activity_faq_list, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_faq_list without inflating again.
   */
  public static ActivityFaqListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFaqListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for views from this layout, since the binding is chosen by layout id.
    return (ActivityFaqListBinding)bind(component, view, R.layout.activity_faq_list);
  }
}
