/*
 * Builds the activity_join binding by walking the inflated view tree once and collecting its views
 * into an array indexed by slot. The private constructor then hands each slot, cast to the right
 * view type, to the parent constructor. The static table decides which view id lands in which
 * slot. A single dirty-flag word drives the ViewDataBinding rebind cycle: invalidateAll sets it
 * and schedules a rebind, and executeBindings clears it. No expressions are bound, so clearing the
 * flag is all a rebind does.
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
 * Concrete binding for activity_join.
 * The layout declares no variables or observables, so after setup there is nothing to push
 * into views.
 */
public class ActivityJoinBindingImpl extends ActivityJoinBinding  {

    /**
     * A null value tells mapBindings that there are no included layouts to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Keys are R.id values and values are indexes into the array that mapBindings returns. The
     * table is filled once when the class loads and is only read after that.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 belongs to the root, so ids start at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.join_back_btn, 1);
        sViewsWithIds.put(R.id.join_id_input, 2);
        sViewsWithIds.put(R.id.join_id_confirm, 3);
        sViewsWithIds.put(R.id.join_pw_input, 4);
        sViewsWithIds.put(R.id.join_pwc_input, 5);
        sViewsWithIds.put(R.id.join_name_input, 6);
        sViewsWithIds.put(R.id.join_mail_input, 7);
        sViewsWithIds.put(R.id.join_mail_send, 8);
        sViewsWithIds.put(R.id.join_mail_complete, 9);
        sViewsWithIds.put(R.id.join_mailnum_tab, 10);
        sViewsWithIds.put(R.id.join_mailnum_input, 11);
        sViewsWithIds.put(R.id.join_mailnum_time, 12);
        sViewsWithIds.put(R.id.join_mailnum_confirm, 13);
        sViewsWithIds.put(R.id.join_mailnum_resend, 14);
        sViewsWithIds.put(R.id.join_phone_input, 15);
        sViewsWithIds.put(R.id.join_messengerid_list, 16);
        sViewsWithIds.put(R.id.join_messengerid_input, 17);
        sViewsWithIds.put(R.id.join_recom_input, 18);
        sViewsWithIds.put(R.id.join_recom_confirm, 19);
        sViewsWithIds.put(R.id.join_join_btn, 20);
    }
    /**
     * Holds the root LinearLayout taken from slot 0. The parent class has no field for it because
     * the root's id is not in sViewsWithIds.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityJoinBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 21 is the one root slot plus the 20 id slots, 1 to 20, listed in
        // sViewsWithIds. mapBindings runs before the private constructor, so that constructor
        // always receives a filled array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivityJoinBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument reads the slot of the view its parameter stands for. For example,
        // R.id.join_id_input has slot 2, and bindings[2] is the third view argument, joinIdInput.
        // Slots follow the table while parameters follow field names, so any change to the table
        // means these casts must be checked again.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[9]
            , (android.widget.EditText) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[13]
            , (android.widget.EditText) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.EditText) bindings[17]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[15]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (android.widget.TextView) bindings[19]
            , (android.widget.EditText) bindings[18]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag that mapBindings read to place the root in slot 0; the tag is no
        // longer needed once the array is built.
        this.mboundView0.setTag(null);
        // Records this binding on the root view so that it can later be retrieved from that view.
        setRootTag(root);
        // Leaves a rebind pending, so hasPendingBindings reports true until executeBindings runs
        // for the first time.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag and stands for all bindings at once. Writing it replaces
                // the all-ones starting value of mDirtyFlags.
                mDirtyFlags = 0x1L;
        }
        // Has ViewDataBinding schedule a call to executeBindings instead of running it at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the all-ones starting value, counts as pending. The
            // read is done under the lock so that it sees the writes made by invalidateAll and
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so nothing is stored and every id, known or not,
        // yields true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields nothing is observed, so no field change ever marks this binding
        // dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind; after this, hasPendingBindings returns false
            // until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
