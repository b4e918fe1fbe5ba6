/*
 * Concrete binding for fragment_payment. It walks the inflated tree once, matching view ids
 * against a static id-to-slot table, and hands the views it finds to the FragmentPaymentBinding
 * constructor. The layout has no binding variables and no observable fields, so the dirty flag
 * only records whether a rebind is pending, and executeBindings just clears it. Construction ends
 * with invalidateAll, which schedules one such empty pass.
 */
package kr.co.lanretra.monkeyvpn.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import kr.co.lanretra.monkeyvpn.R;

public class FragmentPaymentBindingImpl extends FragmentPaymentBinding  {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings fills. Slot 0 is left for
        // the root, so the 28 ids take slots 1 to 28.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.payment_menu01, 1);
        sViewsWithIds.put(R.id.payment_menu01_text, 2);
        sViewsWithIds.put(R.id.payment_menu01_indicate, 3);
        sViewsWithIds.put(R.id.payment_menu02, 4);
        sViewsWithIds.put(R.id.payment_menu02_text, 5);
        sViewsWithIds.put(R.id.payment_menu02_indicate, 6);
        sViewsWithIds.put(R.id.payment_menu03, 7);
        sViewsWithIds.put(R.id.payment_menu03_text, 8);
        sViewsWithIds.put(R.id.payment_menu03_indicate, 9);
        sViewsWithIds.put(R.id.payment_item_01, 10);
        sViewsWithIds.put(R.id.payment_item_name01, 11);
        sViewsWithIds.put(R.id.payment_we_price01, 12);
        sViewsWithIds.put(R.id.payment_won_price01, 13);
        sViewsWithIds.put(R.id.payment_item_02, 14);
        sViewsWithIds.put(R.id.payment_item_name02, 15);
        sViewsWithIds.put(R.id.payment_we_price02, 16);
        sViewsWithIds.put(R.id.payment_won_price02, 17);
        sViewsWithIds.put(R.id.payment_item_03, 18);
        sViewsWithIds.put(R.id.payment_item_name03, 19);
        sViewsWithIds.put(R.id.payment_we_price03, 20);
        sViewsWithIds.put(R.id.payment_won_price03, 21);
        sViewsWithIds.put(R.id.payment_item_04, 22);
        sViewsWithIds.put(R.id.payment_item_name04, 23);
        sViewsWithIds.put(R.id.payment_we_price04, 24);
        sViewsWithIds.put(R.id.payment_won_price04, 25);
        sViewsWithIds.put(R.id.payment_type_01, 26);
        sViewsWithIds.put(R.id.payment_type_02, 27);
        sViewsWithIds.put(R.id.payment_purchase_btn, 28);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentPaymentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 29 must cover the root at slot 0 plus every slot number in sViewsWithIds; a new
        // id needs a new slot and a larger size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private FragmentPaymentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields and casts each slot to the type its superclass field expects; for
        // example, slot 10 (payment_item_01) becomes paymentItem01 and slot 28 becomes
        // paymentPurchaseBtn.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[23]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[28]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[25]
            );
        // Slot 0 is the layout root; it is kept here because the superclass has no field for it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag, then setRootTag associates this binding with the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so executeBindings runs at least once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which hasPendingBindings and executeBindings also read or
        // write only while holding it.
        synchronized(this) {
                // mDirtyFlags starts as all ones from its initializer. This narrows it to 0x1,
                // which is still non-zero, so hasPendingBindings reports true until
                // executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value, including the all-ones starting value, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This layout declares no variables; every id is reported as accepted and nothing is
        // stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields there is nothing to observe, so no field change ever triggers a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flags; there are no expressions to evaluate and no views to update.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
