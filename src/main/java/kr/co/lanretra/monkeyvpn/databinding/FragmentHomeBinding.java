/*
 * Gives typed access to the fragment_home layout. The static inflate and bind methods pass the
 * layout id to the data binding library, which builds FragmentHomeBindingImpl and returns it as
 * this type. The eighteen public final fields include a LoopingViewPager with left and right
 * TextViews, and status, time, IP and type texts. They also include two LinearLayout groups, a
 * connect FrameLayout with its text, a server list button, and the sound, share and main_my_dns
 * controls.
 */
package kr.co.lanretra.monkeyvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.asksira.loopingviewpager.LoopingViewPager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.lanretra.monkeyvpn.R;

/**
 * Binding for R.layout.fragment_home.
 * It holds one typed, final reference for each view with an id in that layout, set once by
 * FragmentHomeBindingImpl.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final TextView homeServerListBtn;

  @NonNull
  public final TextView homeVpnApp;

  @NonNull
  public final FrameLayout homeVpnConnect;

  @NonNull
  public final TextView homeVpnConnectText;

  /**
   * homeVpnConnected and homeVpnDisconnect are separate LinearLayouts held at the same time;
   * nothing here switches between them, so their visibility is the caller's job.
   */
  @NonNull
  public final LinearLayout homeVpnConnected;

  @NonNull
  public final LinearLayout homeVpnDisconnect;

  @NonNull
  public final TextView homeVpnIp;

  @NonNull
  public final TextView homeVpnIpType;

  @NonNull
  public final TextView homeVpnLeft;

  @NonNull
  public final TextView homeVpnRight;

  @NonNull
  public final TextView homeVpnStatus;

  @NonNull
  public final TextView homeVpnTime;

  @NonNull
  public final TextView homeVpnType;

  /**
   * The layout must use the LoopingViewPager class at home_vpn_viewpager2, or the Impl's cast of
   * slot 1 fails.
   */
  @NonNull
  public final LoopingViewPager homeVpnViewpager2;

  /**
   * mainMyDns, mainShareBtn, mainSoundBtn and mainSoundText come from slots 18, 17, 15 and 16 of
   * the Impl's array.
   */
  @NonNull
  public final TextView mainMyDns;

  @NonNull
  public final TextView mainShareBtn;

  @NonNull
  public final FrameLayout mainSoundBtn;

  @NonNull
  public final TextView mainSoundText;

  /**
   * The parameter order must match the order in which the Impl passes views.
   */
  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView homeServerListBtn, TextView homeVpnApp, FrameLayout homeVpnConnect,
      TextView homeVpnConnectText, LinearLayout homeVpnConnected, LinearLayout homeVpnDisconnect,
      TextView homeVpnIp, TextView homeVpnIpType, TextView homeVpnLeft, TextView homeVpnRight,
      TextView homeVpnStatus, TextView homeVpnTime, TextView homeVpnType,
      LoopingViewPager homeVpnViewpager2, TextView mainMyDns, TextView mainShareBtn,
      FrameLayout mainSoundBtn, TextView mainSoundText) {
    // _localFieldCount sizes the library's table of watched observables; the Impl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.homeServerListBtn = homeServerListBtn;
    this.homeVpnApp = homeVpnApp;
    this.homeVpnConnect = homeVpnConnect;
    this.homeVpnConnectText = homeVpnConnectText;
    this.homeVpnConnected = homeVpnConnected;
    this.homeVpnDisconnect = homeVpnDisconnect;
    this.homeVpnIp = homeVpnIp;
    this.homeVpnIpType = homeVpnIpType;
    this.homeVpnLeft = homeVpnLeft;
    this.homeVpnRight = homeVpnRight;
    this.homeVpnStatus = homeVpnStatus;
    this.homeVpnTime = homeVpnTime;
    this.homeVpnType = homeVpnType;
    this.homeVpnViewpager2 = homeVpnViewpager2;
    this.mainMyDns = mainMyDns;
    this.mainShareBtn = mainShareBtn;
    this.mainSoundBtn = mainSoundBtn;
    this.mainSoundText = mainSoundText;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params even when attachToParent is false; the default component
    // is null unless it was set through DataBindingUtil.setDefaultComponent.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root is not attached, and LayoutInflater ignores its XML layout
    // params.
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, null, false, component);
  }

  public static FragmentHomeBinding bind(@NonNull View view) {
    // The view is expected to be the root of a fragment_home hierarchy; the library's generic
    // result is cast to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentHomeBinding)bind(component, view, R.layout.fragment_home);
  }
}
