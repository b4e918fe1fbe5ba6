/*
 * Gives typed access to the five TextViews of dialog_language, four language entries and a close
 * button, through public final fields set once by the constructor. The static inflate overloads
 * inflate R.layout.dialog_language through inflateInternal, with or without a parent. The bind
 * overloads wrap a view that is already inflated. Any overload without a component argument uses
 * DataBindingUtil's default component.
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
 * Binding for R.layout.dialog_language.
 * It holds one typed, final reference for each view with an id in that layout, set once by
 * DialogLanguageBindingImpl.
 */
public abstract class DialogLanguageBinding extends ViewDataBinding {
  @NonNull
  public final TextView dialogLanguageCn;

  @NonNull
  public final TextView dialogLanguageEn;

  @NonNull
  public final TextView dialogLanguageJp;

  @NonNull
  public final TextView dialogLanguageKr;

  @NonNull
  public final TextView languageCloseBtn;

  /**
   * The parameter order must match the order in which the Impl passes views.
   */
  protected DialogLanguageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dialogLanguageCn, TextView dialogLanguageEn, TextView dialogLanguageJp,
      TextView dialogLanguageKr, TextView languageCloseBtn) {
    // The assignments follow parameter order; all five are TextView, so a caller that swaps two
    // arguments puts the wrong view in a field with no compile or runtime error.
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogLanguageCn = dialogLanguageCn;
    this.dialogLanguageEn = dialogLanguageEn;
    this.dialogLanguageJp = dialogLanguageJp;
    this.dialogLanguageKr = dialogLanguageKr;
    this.languageCloseBtn = languageCloseBtn;
  }

  @NonNull
  public static DialogLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forwards to the deprecated four-argument form with the default component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<DialogLanguageBinding>inflateInternal(inflater, R.layout.dialog_language, parent, attachToParent, component);
  }

  @NonNull
  public static DialogLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the layout detached, with a null parent and attachToParent false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogLanguageBinding>inflateInternal(inflater, R.layout.dialog_language, null, false, component);
  }

  public static DialogLanguageBinding bind(@NonNull View view) {
    // Uses the default component; the result is cast from the base bind call made with this
    // layout's id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogLanguageBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogLanguageBinding)bind(component, view, R.layout.dialog_language);
  }
}
