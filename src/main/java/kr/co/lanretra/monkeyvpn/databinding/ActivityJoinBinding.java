/*
 * Exposes the views of the activity_join screen as typed public fields and offers static factories
 * that either inflate that layout or wrap a view tree that is already inflated. Every factory ends
 * in a ViewDataBinding helper that is given R.layout.activity_join and returns the concrete
 * subclass. That subclass calls the protected constructor with each view already cast to its field
 * type. The class keeps no state besides these final view references, which callers read once an
 * inflate or bind call has returned.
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
 * Binding for R.layout.activity_join.
 * It holds one typed, final reference for each view with an id in that layout, set once by
 * ActivityJoinBindingImpl.
 */
public abstract class ActivityJoinBinding extends ViewDataBinding {
  /**
   * The view fields are final, so the single constructor call fixes each one for the life of the
   * binding. They are declared in name order, not in the order the views appear in the layout.
   * EditText fields are editable inputs, and the TextView and LinearLayout fields are not.
   */
  @NonNull
  public final TextView joinBackBtn;

  @NonNull
  public final TextView joinIdConfirm;

  @NonNull
  public final EditText joinIdInput;

  @NonNull
  public final TextView joinJoinBtn;

  @NonNull
  public final TextView joinMailComplete;

  @NonNull
  public final EditText joinMailInput;

  @NonNull
  public final TextView joinMailSend;

  @NonNull
  public final TextView joinMailnumConfirm;

  @NonNull
  public final EditText joinMailnumInput;

  @NonNull
  public final TextView joinMailnumResend;

  @NonNull
  public final LinearLayout joinMailnumTab;

  @NonNull
  public final TextView joinMailnumTime;

  @NonNull
  public final EditText joinMessengeridInput;

  @NonNull
  public final LinearLayout joinMessengeridList;

  @NonNull
  public final EditText joinNameInput;

  @NonNull
  public final EditText joinPhoneInput;

  @NonNull
  public final EditText joinPwInput;

  @NonNull
  public final EditText joinPwcInput;

  @NonNull
  public final TextView joinRecomConfirm;

  @NonNull
  public final EditText joinRecomInput;

  /**
   * The parameter order must match the order in which the Impl passes views.
   */
  protected ActivityJoinBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView joinBackBtn, TextView joinIdConfirm, EditText joinIdInput, TextView joinJoinBtn,
      TextView joinMailComplete, EditText joinMailInput, TextView joinMailSend,
      TextView joinMailnumConfirm, EditText joinMailnumInput, TextView joinMailnumResend,
      LinearLayout joinMailnumTab, TextView joinMailnumTime, EditText joinMessengeridInput,
      LinearLayout joinMessengeridList, EditText joinNameInput, EditText joinPhoneInput,
      EditText joinPwInput, EditText joinPwcInput, TextView joinRecomConfirm,
      EditText joinRecomInput) {
    // Hands the binding component, the root view and the count of observed local fields to
    // ViewDataBinding before any view field is stored; the Impl passes zero for that count.
    super(_bindingComponent, _root, _localFieldCount);
    this.joinBackBtn = joinBackBtn;
    this.joinIdConfirm = joinIdConfirm;
    this.joinIdInput = joinIdInput;
    this.joinJoinBtn = joinJoinBtn;
    this.joinMailComplete = joinMailComplete;
    this.joinMailInput = joinMailInput;
    this.joinMailSend = joinMailSend;
    this.joinMailnumConfirm = joinMailnumConfirm;
    this.joinMailnumInput = joinMailnumInput;
    this.joinMailnumResend = joinMailnumResend;
    this.joinMailnumTab = joinMailnumTab;
    this.joinMailnumTime = joinMailnumTime;
    this.joinMessengeridInput = joinMessengeridInput;
    this.joinMessengeridList = joinMessengeridList;
    this.joinNameInput = joinNameInput;
    this.joinPhoneInput = joinPhoneInput;
    this.joinPwInput = joinPwInput;
    this.joinPwcInput = joinPwcInput;
    this.joinRecomConfirm = joinRecomConfirm;
    this.joinRecomInput = joinRecomInput;
  }

  @NonNull
  public static ActivityJoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Fills in the process-wide default component from DataBindingUtil and delegates to the
    // four-argument overload, so both forms inflate the same layout in the same way.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityJoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_join into parent, attaching the result only when
    // attachToParent is true, and returns the binding built over the new view tree, typed through
    // the explicit type argument.
    return ViewDataBinding.<ActivityJoinBinding>inflateInternal(inflater, R.layout.activity_join, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityJoinBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and goes through the no-parent overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityJoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Because parent is null and attachToParent is false, the inflated root comes back detached,
    // with no layout params taken from any parent.
    return ViewDataBinding.<ActivityJoinBinding>inflateInternal(inflater, R.layout.activity_join, null, false, component);
  }

  public static ActivityJoinBinding bind(@NonNull View view) {
    // Wraps a view tree that was inflated from this layout elsewhere, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityJoinBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind resolves the binding for R.layout.activity_join over the given view; it
    // returns the general ViewDataBinding type, so the result is cast.
    return (ActivityJoinBinding)bind(component, view, R.layout.activity_join);
  }
}
