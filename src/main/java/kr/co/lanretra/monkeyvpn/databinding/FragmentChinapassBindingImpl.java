/*
 * Builds the concrete binding for fragment_chinapass. The public constructor has mapBindings walk
 * the view tree into a twenty-two slot array keyed by sViewsWithIds, and the private constructor
 * casts each slot into the order the parent constructor expects. The dirty flag starts at all
 * ones, becomes 1 in invalidateAll and drops to 0 in executeBindings; hasPendingBindings reports
 * that value.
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
 * Concrete binding for fragment_chinapass.
 * The layout declares no variables or observables, so after setup there is nothing to push
 * into views.
 */
public class FragmentChinapassBindingImpl extends FragmentChinapassBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 belongs to the root, so ids start at 1.
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow the order of this map, not the field order, so each constructor
        // argument must pick its matching slot; for example, chinapass_all_select is slot 12 yet
        // is the first argument.
        sViewsWithIds.put(R.id.chinapass_back_btn, 1);
        sViewsWithIds.put(R.id.chinapass_menu01, 2);
        sViewsWithIds.put(R.id.chinapass_menu01_text, 3);
        sViewsWithIds.put(R.id.chinapass_menu01_indicate, 4);
        sViewsWithIds.put(R.id.chinapass_menu02, 5);
        sViewsWithIds.put(R.id.chinapass_menu02_text, 6);
        sViewsWithIds.put(R.id.chinapass_menu02_indicate, 7);
        sViewsWithIds.put(R.id.chinapass_splite_tunneling, 8);
        sViewsWithIds.put(R.id.chinapass_tunnel_all_tab, 9);
        sViewsWithIds.put(R.id.chinapass_tunnel_select_tab, 10);
        sViewsWithIds.put(R.id.chinapass_tunnel_unselect_tab, 11);
        sViewsWithIds.put(R.id.chinapass_all_select, 12);
        sViewsWithIds.put(R.id.chinapass_list, 13);
        sViewsWithIds.put(R.id.chinapass_dns_change, 14);
        sViewsWithIds.put(R.id.chinapass_dns_text01, 15);
        sViewsWithIds.put(R.id.chinapass_dns_text02, 16);
        sViewsWithIds.put(R.id.chinapass_dns_text03, 17);
        sViewsWithIds.put(R.id.chinapass_dns_text04, 18);
        sViewsWithIds.put(R.id.chinapass_dns_restore_btn, 19);
        sViewsWithIds.put(R.id.chinapass_dns_change_btn, 20);
        sViewsWithIds.put(R.id.chinapass_history, 21);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentChinapassBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is slot 0 for the root plus the 21 ids above, so adding an id to the map means
        // raising this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentChinapassBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view's class in the layout, or a ClassCastException stops
        // construction; for example, slot 1 (chinapass_back_btn) goes to the second parameter,
        // chinapassBackBtn.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ScrollView) bindings[14]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.widget.EditText) bindings[15]
            , (android.widget.EditText) bindings[16]
            , (android.widget.EditText) bindings[17]
            , (android.widget.EditText) bindings[18]
            , (android.widget.LinearLayout) bindings[21]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (androidx.core.widget.NestedScrollView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            );
        // Slot 0 is the root LinearLayout; clearing its tag frees it for setRootTag, which stores
        // this binding so DataBindingUtil.getBinding can find it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves a rebind pending right after construction, so hasPendingBindings returns true
        // until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Returning false tells the library that no observable change needs a rebind; none are
        // registered here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the only work done, so a rebind leaves every view as the caller
            // last set it.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
