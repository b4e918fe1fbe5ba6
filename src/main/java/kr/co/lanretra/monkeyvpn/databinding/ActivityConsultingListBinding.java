/*
 * Gives typed access to the thirteen id-bearing views of the consulting list layout and offers
 * static factories that either inflate that layout or wrap a view already inflated from it. Every
 * factory hands R.layout.activity_consulting_list to ViewDataBinding, which looks up and builds
 * the binding for that layout id. The overloads without a component fall back to DataBindingUtil's
 * default component, so callers normally supply only an inflater or a view. The view fields are
 * assigned once in the constructor and, being final, never change afterwards.
 */
package kr.co.lanretra.monkeyvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.lanretra.monkeyvpn.R;

/**
 * Binding for R.layout.activity_consulting_list.
 * It holds one typed, final reference for each view with an id in that layout, set once by
 * ActivityConsultingListBindingImpl.
 */
public abstract class ActivityConsultingListBinding extends ViewDataBinding {
  @NonNull
  public final EditText consultingContentInput;

  /**
   * Despite the similar name, this is a plain LinearLayout; the RecyclerView is consultingList2,
   * so the two must not be swapped when handling list content.
   */
  @NonNull
  public final LinearLayout consultingList;

  /**
   * Filled from slot 12 of the Impl's binding array, right after consultingList in slot 11.
   */
  @NonNull
  public final RecyclerView consultingList2;

  @NonNull
  public final TextView consultingListBackBtn;

  /**
   * A TextView filled from slot 13, the last slot in the Impl's table.
   */
  @NonNull
  public final TextView consultingListNolist;

  @NonNull
  public final FrameLayout consultingMenuList;

  /**
   * Paired with the consultingMenuList frame: the frame comes from slot 4 and this image from slot
   * 5.
   */
  @NonNull
  public final ImageView consultingMenuListIndicate;

  @NonNull
  public final FrameLayout consultingMenuWrite;

  /**
   * Paired with the consultingMenuWrite frame: the frame comes from slot 2 and this image from
   * slot 3.
   */
  @NonNull
  public final ImageView consultingMenuWriteIndicate;

  @NonNull
  public final EditText consultingTitleInput;

  @NonNull
  public final TextView consultingWriteCancelBtn;

  @NonNull
  public final TextView consultingWriteSubmitBtn;

  @NonNull
  public final LinearLayout consultingWriteTab;

  /**
   * The parameter order must match the order in which the Impl passes views.
   */
  protected ActivityConsultingListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText consultingContentInput, LinearLayout consultingList,
      RecyclerView consultingList2, TextView consultingListBackBtn, TextView consultingListNolist,
      FrameLayout consultingMenuList, ImageView consultingMenuListIndicate,
      FrameLayout consultingMenuWrite, ImageView consultingMenuWriteIndicate,
      EditText consultingTitleInput, TextView consultingWriteCancelBtn,
      TextView consultingWriteSubmitBtn, LinearLayout consultingWriteTab) {
    // _localFieldCount is the number of observable slots the base class tracks; the Impl always
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.consultingContentInput = consultingContentInput;
    this.consultingList = consultingList;
    this.consultingList2 = consultingList2;
    this.consultingListBackBtn = consultingListBackBtn;
    this.consultingListNolist = consultingListNolist;
    this.consultingMenuList = consultingMenuList;
    this.consultingMenuListIndicate = consultingMenuListIndicate;
    this.consultingMenuWrite = consultingMenuWrite;
    this.consultingMenuWriteIndicate = consultingMenuWriteIndicate;
    this.consultingTitleInput = consultingTitleInput;
    this.consultingWriteCancelBtn = consultingWriteCancelBtn;
    this.consultingWriteSubmitBtn = consultingWriteSubmitBtn;
    this.consultingWriteTab = consultingWriteTab;
  }

  /**
   * When attachToParent is true the inflated root is added to parent; when false, parent only
   * supplies layout params and the caller must add the root itself.
   */
  @NonNull
  public static ActivityConsultingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The generic call types the result, so no cast is needed here; component is passed through to
   * the binding unchanged.
   */
  @Deprecated
  @NonNull
  public static ActivityConsultingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ActivityConsultingListBinding>inflateInternal(inflater, R.layout.activity_consulting_list, parent, attachToParent, component);
  }

  /**
   * No parent is given, so the root is not attached and its layout_ attributes in the XML have no
   * parent to resolve against.
   */
  @NonNull
  public static ActivityConsultingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityConsultingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityConsultingListBinding>inflateInternal(inflater, R.layout.activity_consulting_list, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static ActivityConsultingListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only if the view was inflated from activity_consulting_list, since
   * ViewDataBinding.bind picks the binding class by that layout id.
   */
  @Deprecated
  public static ActivityConsultingListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityConsultingListBinding)bind(component, view, R.layout.activity_consulting_list);
  }
}
