/*
 * Builds the binding for activity_payment_detail. mapBindings walks the view tree once into a
 * 17-slot array: the root LinearLayout at index 0 and sixteen views at the indices listed in
 * sViewsWithIds. The private constructor casts every slot to the type the parent expects and
 * passes them in the parent's parameter order, which is alphabetical. That order differs from the
 * index order, so each argument is picked by index rather than in sequence. After tagging the root
 * and calling invalidateAll, the only state left is a single long flag that invalidateAll,
 * executeBindings and hasPendingBindings access under the instance lock.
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
 * Concrete binding for activity_payment_detail.
 * The layout declares no variables or observables, so after setup there is nothing to push
 * into views.
 */
public class ActivityPaymentDetailBindingImpl extends ActivityPaymentDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 belongs to the root, so ids start at 1.
        sViewsWithIds = new SparseIntArray();
        // Indices 1 to 16 follow the layout's view order. Each must appear in exactly one cast
        // below and stay under the array size of 17.
        sViewsWithIds.put(R.id.payment_detail_back_btn, 1);
        sViewsWithIds.put(R.id.payment_detail_item, 2);
        sViewsWithIds.put(R.id.payment_detail_won_price, 3);
        sViewsWithIds.put(R.id.payment_detail_won_value, 4);
        sViewsWithIds.put(R.id.payment_detail_account, 5);
        sViewsWithIds.put(R.id.payment_detail_card, 6);
        sViewsWithIds.put(R.id.payment_detail_virtual, 7);
        sViewsWithIds.put(R.id.payment_detail_alipay, 8);
        sViewsWithIds.put(R.id.payment_detail_wepay, 9);
        sViewsWithIds.put(R.id.payment_detail_paypal, 10);
        sViewsWithIds.put(R.id.payment_detail_google, 11);
        // Index 12 is the EditText, so the constructor casts bindings[12] to EditText instead of
        // TextView.
        sViewsWithIds.put(R.id.payment_detail_phone, 12);
        sViewsWithIds.put(R.id.payment_detail_agree, 13);
        // Index 14 holds the PayPalButton, the one view whose cast is not to a platform widget.
        sViewsWithIds.put(R.id.pay_pal_button, 14);
        sViewsWithIds.put(R.id.payment_detail_purchase_cancel, 15);
        sViewsWithIds.put(R.id.payment_detail_purchase, 16);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityPaymentDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 = one root slot + sixteen mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityPaymentDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reordered by field name. payPalButton takes bindings[14] because pay_pal_button maps to
        // 14, and paymentDetailAccount takes bindings[5]. If a view's type in the layout changes,
        // the matching cast throws ClassCastException here.
        super(bindingComponent, root, 0
            , (com.paypal.checkout.paymentbutton.PayPalButton) bindings[14]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.EditText) bindings[12]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears any plain tag on the root so that setRootTag can then link the view to this
        // binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Lowers the flag from its starting value of all bits set to 0x1 and asks for a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit covers all pending work, because the layout defines no variables.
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
            // The variable id and value are both ignored, and the result is true for any input.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields (the count passed up is 0), no change reaches a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view is changed; a rebind only resets the flag, so hasPendingBindings then
            // returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
