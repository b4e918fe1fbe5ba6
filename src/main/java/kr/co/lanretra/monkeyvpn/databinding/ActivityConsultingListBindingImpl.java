/*
 * Maps the consulting list layout's views into the typed fields of ActivityConsultingListBinding
 * and runs a binding cycle that has nothing to write. The public constructor asks mapBindings to
 * walk the view tree into a 14-slot array, using sViewsWithIds to decide which slot each id fills,
 * then hands the slots to the parent constructor in its parameter order. The dirty flag
 * mDirtyFlags, always accessed under synchronized(this), is set by invalidateAll, cleared by
 * executeBindings and read by hasPendingBindings.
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
 * Concrete binding for activity_consulting_list.
 * The layout declares no variables or observables, so after setup there is nothing to push
 * into views.
 */
public class ActivityConsultingListBindingImpl extends ActivityConsultingListBinding  {

    /**
     * Null because the layout has no included layouts, so mapBindings has no include slots to
     * fill.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 belongs to the root, so ids start at 1.
        sViewsWithIds = new SparseIntArray();
        // Example: the view with id consulting_list_back_btn lands in bindings[1], which the
        // private constructor casts to TextView and passes on as consultingListBackBtn.
        sViewsWithIds.put(R.id.consulting_list_back_btn, 1);
        sViewsWithIds.put(R.id.consulting_menu_write, 2);
        sViewsWithIds.put(R.id.consulting_menu_write_indicate, 3);
        sViewsWithIds.put(R.id.consulting_menu_list, 4);
        sViewsWithIds.put(R.id.consulting_menu_list_indicate, 5);
        sViewsWithIds.put(R.id.consulting_write_tab, 6);
        sViewsWithIds.put(R.id.consulting_title_input, 7);
        sViewsWithIds.put(R.id.consulting_content_input, 8);
        sViewsWithIds.put(R.id.consulting_write_cancel_btn, 9);
        sViewsWithIds.put(R.id.consulting_write_submit_btn, 10);
        sViewsWithIds.put(R.id.consulting_list, 11);
        sViewsWithIds.put(R.id.consulting_list2, 12);
        sViewsWithIds.put(R.id.consulting_list_nolist, 13);
    }
    /**
     * The root LinearLayout from slot 0, kept here because the parent class has no field for it.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityConsultingListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the slot count: the root plus the 13 ids in the table, so index 13 is the highest
        // slot used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityConsultingListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the parent constructor, not the slot numbers: the first view
        // argument, consultingContentInput, comes from slot 8, so each index must agree with
        // sViewsWithIds or the casts fail.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[8]
            , (android.widget.LinearLayout) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[13]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.EditText) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag, then setRootTag stores this binding on the root so a later bind()
        // on the same view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so at least one executeBindings pass
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, as there are no variables to track separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from invalidateAll until the next executeBindings clears the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no variables there is nothing to push into views; clearing the flag is the
            // whole pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
