/*
 * Wires the views of activity_vpncontent into one binding object: the public constructor walks the
 * inflated tree once with mapBindings, and the private one casts each found view into the parent's
 * typed fields. It then tags the root so the binding can be found from that view later. One
 * dirty-flag word is the only state. invalidateAll sets it and schedules a rebind, executeBindings
 * clears it, and hasPendingBindings reports it, each under the instance lock.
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
 * Concrete binding for activity_vpncontent.
 * The layout declares no variables or observables, so after setup there is nothing to push
 * into views.
 */
public class ActivityVpncontentBindingImpl extends ActivityVpncontentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No include tags are described, so mapBindings creates no nested bindings.
        sIncludes = null;
        // Slot 0 belongs to the root, so ids start at 1.
        sViewsWithIds = new SparseIntArray();
        // Each slot number must stay unique and below the array size of 15 given to mapBindings,
        // so adding a view means adding an entry here and raising that count.
        sViewsWithIds.put(R.id.vpncontent_back_btn, 1);
        sViewsWithIds.put(R.id.vpncontent_ikev2_tab, 2);
        sViewsWithIds.put(R.id.vpncontent_ikev2_image, 3);
        sViewsWithIds.put(R.id.vpncontent_stealth_tab, 4);
        sViewsWithIds.put(R.id.vpncontent_stealth_image, 5);
        sViewsWithIds.put(R.id.vpncontent_ssr_tab, 6);
        sViewsWithIds.put(R.id.vpncontent_ssr_image, 7);
        sViewsWithIds.put(R.id.vpncontent_wg_tab, 8);
        sViewsWithIds.put(R.id.vpncontent_wg_image, 9);
        sViewsWithIds.put(R.id.vpncontent_scroll, 10);
        sViewsWithIds.put(R.id.vpncontent_ikev2_line, 11);
        sViewsWithIds.put(R.id.vpncontent_stealth_line, 12);
        sViewsWithIds.put(R.id.vpncontent_ssr_line, 13);
        sViewsWithIds.put(R.id.vpncontent_wg_line, 14);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityVpncontentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is one root slot plus the fourteen mapped ids, giving slots 0 through 14; an id
        // absent from the inflated tree leaves its slot null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityVpncontentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields, which matches onFieldChange never
        // reporting a change. Views are passed in the parent's parameter order, not slot order:
        // the second argument is bindings[3], the ikev2 image, while bindings[2], the ikev2 tab,
        // comes fourth.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.view.View) bindings[11]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ScrollView) bindings[10]
            , (android.widget.ImageView) bindings[7]
            , (android.view.View) bindings[13]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.view.View) bindings[12]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.ImageView) bindings[9]
            , (android.view.View) bindings[14]
            , (android.widget.FrameLayout) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // mapBindings reads the root's plain tag to recognise it, so the tag is cleared only after
        // mapping is done.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so a later lookup from that view returns this same
        // object.
        setRootTag(root);
        // The field initializer has already run, right after super returned, so this call turns
        // the all-ones start value into 1 and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is written under the same lock that hasPendingBindings and executeBindings
        // take, so it is set and read consistently across threads.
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
        boolean variableSet = true;
            // Returns true for any variableId and stores nothing, since the layout has no
            // variables to accept.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is no change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing to 0 is the whole rebind; afterwards hasPendingBindings returns false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
