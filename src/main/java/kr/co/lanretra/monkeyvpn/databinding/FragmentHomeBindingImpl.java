/*
 * Builds the concrete binding for fragment_home. The public constructor has mapBindings walk the
 * view tree into a nineteen-slot array keyed by sViewsWithIds, and the private constructor casts
 * each slot into the order the parent constructor expects. The dirty flag starts at all ones,
 * becomes 1 in invalidateAll and drops to 0 in executeBindings; hasPendingBindings reports that
 * value.
 */
package kr.co.lanretra.monkeyvpn.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import kr.co.lanretra.monkeyvpn.R;

/**
 * Concrete binding for fragment_home.
 * The layout declares no variables or observables, so after setup there is nothing to push
 * into views.
 */
public class FragmentHomeBindingImpl extends FragmentHomeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 belongs to the root, so ids start at 1.
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow the order of this map, not the field order; for example,
        // home_vpn_viewpager2 is slot 1 but is the fourteenth constructor argument.
        sViewsWithIds.put(R.id.home_vpn_viewpager2, 1);
        sViewsWithIds.put(R.id.home_vpn_left, 2);
        sViewsWithIds.put(R.id.home_vpn_right, 3);
        sViewsWithIds.put(R.id.home_vpn_type, 4);
        sViewsWithIds.put(R.id.home_vpn_connected, 5);
        sViewsWithIds.put(R.id.home_vpn_status, 6);
        sViewsWithIds.put(R.id.home_vpn_time, 7);
        sViewsWithIds.put(R.id.home_vpn_disconnect, 8);
        sViewsWithIds.put(R.id.home_vpn_ip_type, 9);
        sViewsWithIds.put(R.id.home_vpn_ip, 10);
        sViewsWithIds.put(R.id.home_vpn_connect, 11);
        sViewsWithIds.put(R.id.home_vpn_connect_text, 12);
        sViewsWithIds.put(R.id.home_server_list_btn, 13);
        sViewsWithIds.put(R.id.home_vpn_app, 14);
        sViewsWithIds.put(R.id.main_sound_btn, 15);
        sViewsWithIds.put(R.id.main_sound_text, 16);
        sViewsWithIds.put(R.id.main_share_btn, 17);
        sViewsWithIds.put(R.id.main_my_dns, 18);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is slot 0 for the root plus the 18 ids above, so adding an id to the map means
        // raising this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the layout's view class at that id, or a ClassCastException stops
        // construction; for example, slot 13 (home_server_list_btn) becomes the first argument,
        // homeServerListBtn.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (com.asksira.loopingviewpager.LoopingViewPager) bindings[1]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.TextView) bindings[16]
            );
        // Slot 0 is the root LinearLayout; its tag is cleared before setRootTag stores this
        // binding there for DataBindingUtil.getBinding.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value counts as pending, and this layout uses only the lowest bit.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports true for any id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no change ever calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the only work done, so views keep whatever values the caller
            // set.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
