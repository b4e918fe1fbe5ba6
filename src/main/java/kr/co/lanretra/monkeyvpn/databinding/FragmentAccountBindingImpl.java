/*
 * Builds the fragment_account binding in one pass: mapBindings walks the inflated tree into a
 * 32-slot array, with slot 0 for the root LinearLayout and slots 1 to 31 for the ids listed below.
 * The private constructor casts each slot into the parent's matching field. It then clears the
 * root's plain tag, stores the binding on the root and schedules a first rebind. The layout has no
 * variables or observables, so the dirty flag is the only state. invalidateAll sets it,
 * executeBindings clears it and hasPendingBindings reads it, each under the instance lock.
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
 * Concrete binding for fragment_account.
 * The layout declares no variables or observables, so after setup there is nothing to push
 * into views.
 */
public class FragmentAccountBindingImpl extends FragmentAccountBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 belongs to the root, so ids start at 1.
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 12 hold the four menu groups, three slots each in the order container, text,
        // indicator; for example account_menu03 is 7, its text 8 and its indicator 9.
        sViewsWithIds.put(R.id.account_menu01, 1);
        sViewsWithIds.put(R.id.account_menu01_text, 2);
        sViewsWithIds.put(R.id.account_menu01_indicate, 3);
        sViewsWithIds.put(R.id.account_menu02, 4);
        sViewsWithIds.put(R.id.account_menu02_text, 5);
        sViewsWithIds.put(R.id.account_menu02_indicate, 6);
        sViewsWithIds.put(R.id.account_menu03, 7);
        sViewsWithIds.put(R.id.account_menu03_text, 8);
        sViewsWithIds.put(R.id.account_menu03_indicate, 9);
        sViewsWithIds.put(R.id.account_menu04, 10);
        sViewsWithIds.put(R.id.account_menu04_text, 11);
        sViewsWithIds.put(R.id.account_menu04_indicate, 12);
        // From slot 13 the tab views follow: profile 13 to 21, paymentlist 22 to 24, periodic 25
        // and 26, passchange 27 to 31.
        sViewsWithIds.put(R.id.account_profile_tab, 13);
        sViewsWithIds.put(R.id.profile_id, 14);
        sViewsWithIds.put(R.id.profile_name, 15);
        sViewsWithIds.put(R.id.profile_item, 16);
        sViewsWithIds.put(R.id.profile_expiredate, 17);
        sViewsWithIds.put(R.id.profile_expireday, 18);
        sViewsWithIds.put(R.id.profile_phone, 19);
        sViewsWithIds.put(R.id.profile_mail, 20);
        sViewsWithIds.put(R.id.account_profile_apply_btn, 21);
        sViewsWithIds.put(R.id.account_paymentlist_tab, 22);
        sViewsWithIds.put(R.id.account_paymentlist_list, 23);
        sViewsWithIds.put(R.id.account_paymentlist_nolist, 24);
        sViewsWithIds.put(R.id.account_periodic_tab, 25);
        sViewsWithIds.put(R.id.account_periodic_status, 26);
        sViewsWithIds.put(R.id.account_passchange_tab, 27);
        sViewsWithIds.put(R.id.account_passchange_cpw, 28);
        sViewsWithIds.put(R.id.account_passchange_pw, 29);
        sViewsWithIds.put(R.id.account_passchange_pwc, 30);
        sViewsWithIds.put(R.id.account_passchange_apply_btn, 31);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentAccountBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 is one root slot plus the 31 mapped ids; a new id would need slot 32 and this count
        // raised to 33.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private FragmentAccountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, which differs from slot order. Within
        // each menu the Text and Indicate slots swap, so accountMenu01Indicate gets bindings[3]
        // and accountMenu01Text gets bindings[2]. accountPasschangeApplyBtn gets bindings[31]
        // right after the menus. Each cast must match the view type in the layout, or the
        // constructor throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[31]
            , (android.widget.EditText) bindings[28]
            , (android.widget.EditText) bindings[29]
            , (android.widget.EditText) bindings[30]
            , (android.widget.LinearLayout) bindings[27]
            , (androidx.recyclerview.widget.RecyclerView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.FrameLayout) bindings[22]
            , (android.widget.TextView) bindings[26]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.TextView) bindings[21]
            , (android.widget.ScrollView) bindings[13]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.EditText) bindings[20]
            , (android.widget.TextView) bindings[15]
            , (android.widget.EditText) bindings[19]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // mapBindings has finished with the root's plain tag, so it is cleared here.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer already set the flag to all ones when super returned; this call
        // lowers it to 1 and requests the first rebind.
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
            // Any nonzero value means a rebind is pending, whether the all-ones start or the 1 set
            // by invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Reports every variable as set, though nothing is stored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields were registered, matching the count of 0 in the constructor, so no
        // change is reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 is all a rebind does here; the views keep whatever state the using
            // code gave them.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
