/*
 * Exposes fourteen views of activity_vpncontent as public final fields: a back button, a
 * ScrollView, and for each of the names Ikev2, Ssr, Stealth and Wg a FrameLayout tab, an ImageView
 * and a plain View line. The constructor assigns each field once, in its parameter order. The
 * static entry points either inflate the layout or bind a root that already exists. The overloads
 * without a component fetch DataBindingUtil.getDefaultComponent() and forward to the deprecated
 * overloads, which reach ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.activity_vpncontent.
 */
package kr.co.lanretra.monkeyvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.lanretra.monkeyvpn.R;

/**
 * Binding for R.layout.activity_vpncontent.
 * It holds one typed, final reference for each view with an id in that layout, set once by
 * ActivityVpncontentBindingImpl.
 */
public abstract class ActivityVpncontentBinding extends ViewDataBinding {
  @NonNull
  public final TextView vpncontentBackBtn;

  @NonNull
  public final ImageView vpncontentIkev2Image;

  /**
   * This field is typed as a plain View, as are vpncontentSsrLine, vpncontentStealthLine and
   * vpncontentWgLine, so only View methods are available on them without a cast.
   */
  @NonNull
  public final View vpncontentIkev2Line;

  /**
   * This is one of four FrameLayout fields; each tab name also has a matching ImageView field and
   * a matching line field.
   */
  @NonNull
  public final FrameLayout vpncontentIkev2Tab;

  @NonNull
  public final ScrollView vpncontentScroll;

  @NonNull
  public final ImageView vpncontentSsrImage;

  @NonNull
  public final View vpncontentSsrLine;

  @NonNull
  public final FrameLayout vpncontentSsrTab;

  @NonNull
  public final ImageView vpncontentStealthImage;

  @NonNull
  public final View vpncontentStealthLine;

  @NonNull
  public final FrameLayout vpncontentStealthTab;

  @NonNull
  public final ImageView vpncontentWgImage;

  @NonNull
  public final View vpncontentWgLine;

  @NonNull
  public final FrameLayout vpncontentWgTab;

  /**
   * The parameter order must match the order in which the Impl passes views.
   */
  protected ActivityVpncontentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView vpncontentBackBtn, ImageView vpncontentIkev2Image, View vpncontentIkev2Line,
      FrameLayout vpncontentIkev2Tab, ScrollView vpncontentScroll, ImageView vpncontentSsrImage,
      View vpncontentSsrLine, FrameLayout vpncontentSsrTab, ImageView vpncontentStealthImage,
      View vpncontentStealthLine, FrameLayout vpncontentStealthTab, ImageView vpncontentWgImage,
      View vpncontentWgLine, FrameLayout vpncontentWgTab) {
    // _localFieldCount sizes the base class's array of listeners for observed fields, one per
    // observable that the binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.vpncontentBackBtn = vpncontentBackBtn;
    this.vpncontentIkev2Image = vpncontentIkev2Image;
    this.vpncontentIkev2Line = vpncontentIkev2Line;
    this.vpncontentIkev2Tab = vpncontentIkev2Tab;
    this.vpncontentScroll = vpncontentScroll;
    this.vpncontentSsrImage = vpncontentSsrImage;
    this.vpncontentSsrLine = vpncontentSsrLine;
    this.vpncontentSsrTab = vpncontentSsrTab;
    this.vpncontentStealthImage = vpncontentStealthImage;
    this.vpncontentStealthLine = vpncontentStealthLine;
    this.vpncontentStealthTab = vpncontentStealthTab;
    this.vpncontentWgImage = vpncontentWgImage;
    this.vpncontentWgLine = vpncontentWgLine;
    this.vpncontentWgTab = vpncontentWgTab;
  }

  @NonNull
  public static ActivityVpncontentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, it supplies layout parameters for the root; with attachToParent false,
    // the root comes back unattached and the caller must add it.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVpncontentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ActivityVpncontentBinding>inflateInternal(inflater, R.layout.activity_vpncontent, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityVpncontentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVpncontentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityVpncontentBinding>inflateInternal(inflater, R.layout.activity_vpncontent, null, false, component);
  }

  public static ActivityVpncontentBinding bind(@NonNull View view) {
    // The view should be the root of an inflated activity_vpncontent, because that layout id picks
    // the binding class built around it.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVpncontentBinding bind(@NonNull View view, @Nullable Object component) {
    // The base call returns a ViewDataBinding, so the result is cast to this type for the typed
    // fields.
    return (ActivityVpncontentBinding)bind(component, view, R.layout.activity_vpncontent);
  }
}
