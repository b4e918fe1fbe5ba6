/*
 * Builds the notice detail binding by mapping the layout's views into a 13-slot array and handing
 * them to the abstract parent in the order of its constructor's parameters. Its only state is
 * mDirtyFlags. invalidateAll sets it to 1 and requests a rebind; executeBindings resets it to 0
 * without touching any view; hasPendingBindings reports whether that reset has happened.
 * setVariable and onFieldChange have nothing to act on.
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
 * Concrete binding for activity_notice_detail.
 * The layout declares no variables or observables, so after setup there is nothing to push
 * into views.
 */
public class ActivityNoticeDetailBindingImpl extends ActivityNoticeDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 belongs to the root, so ids start at 1.
        sViewsWithIds = new SparseIntArray();
        // Each id maps to a slot in the bindings array. For example, notice_detail_back_btn goes
        // to slot 1, and the constructor passes bindings[1] as noticeDetailBackBtn.
        sViewsWithIds.put(R.id.notice_detail_back_btn, 1);
        sViewsWithIds.put(R.id.notice_detail_title, 2);
        sViewsWithIds.put(R.id.notice_detail_writer, 3);
        sViewsWithIds.put(R.id.notice_detail_date, 4);
        sViewsWithIds.put(R.id.notice_detail_hit, 5);
        sViewsWithIds.put(R.id.notice_detail_replycnt, 6);
        sViewsWithIds.put(R.id.notice_detail_content, 7);
        sViewsWithIds.put(R.id.notice_detail_replycnt2, 8);
        sViewsWithIds.put(R.id.notice_detail_replylist, 9);
        sViewsWithIds.put(R.id.notice_detail_replytab, 10);
        sViewsWithIds.put(R.id.notice_detail_replyinput, 11);
        sViewsWithIds.put(R.id.notice_detail_replysend, 12);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityNoticeDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array size: slot 0 for the root plus the twelve mapped ids. mapBindings walks
        // root and stores each matching view at its slot. sIncludes is null because nothing is
        // included.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityNoticeDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order. bindings[7]
        // (notice_detail_content) comes second because noticeDetailContent is the parent's second
        // view parameter. A view of another type makes its cast throw ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.EditText) bindings[11]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Slot 0 always holds the root, which this cast requires to be a LinearLayout.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag after mapBindings has used it; setRootTag then links this
        // binding to root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This runs last, after every field is assigned, so the scheduled pass sees a fully built
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // mDirtyFlags starts as all ones from its initializer, which runs after super()
                // returns. This narrows it to 1, the single bit this binding uses; any nonzero
                // value means work is pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only the local flag counts, because no included binding exists to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Returns true for any variableId, even though nothing is stored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, so no field change ever leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag; there are no expressions to evaluate and no views to update.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
