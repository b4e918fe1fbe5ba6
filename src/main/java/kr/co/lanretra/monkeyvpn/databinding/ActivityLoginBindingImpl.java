/*
 * Builds the activity_login binding by collecting the view tree into a slot array and handing each
 * slot to the parent constructor, cast to its type. The root DrawerLayout itself fills slot 0 and
 * becomes the loginDrawerLayout field, so unlike a plain root it needs no private field of its
 * own. A single dirty-flag word follows the ViewDataBinding cycle: invalidateAll sets it and
 * schedules a rebind, and executeBindings only clears it, because no expressions are bound.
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
 * Concrete binding for activity_login.
 * The layout declares no variables or observables, so after setup there is nothing to push
 * into views.
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding  {

    /**
     * A null value tells mapBindings that this layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps R.id values to slot indexes in the array that mapBindings returns; it is filled once
     * when the class loads.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 belongs to the root, so ids start at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.login_drawer_btn, 1);
        sViewsWithIds.put(R.id.login_setting_btn, 2);
        sViewsWithIds.put(R.id.login_logo, 3);
        sViewsWithIds.put(R.id.login_id_input, 4);
        sViewsWithIds.put(R.id.login_pw_input, 5);
        sViewsWithIds.put(R.id.login_id_save, 6);
        sViewsWithIds.put(R.id.login_login_btn, 7);
        sViewsWithIds.put(R.id.login_join_btn, 8);
        sViewsWithIds.put(R.id.login_idpw_find_btn, 9);
        sViewsWithIds.put(R.id.login_consulting_btn, 10);
        sViewsWithIds.put(R.id.drawer_login_login, 11);
        sViewsWithIds.put(R.id.drawer_login_join, 12);
        sViewsWithIds.put(R.id.login_drawer_notice, 13);
        sViewsWithIds.put(R.id.login_drawer_faq, 14);
        sViewsWithIds.put(R.id.login_drawer_content, 15);
        sViewsWithIds.put(R.id.login_drawer_pay, 16);
        sViewsWithIds.put(R.id.login_drawer_homepage, 17);
        sViewsWithIds.put(R.id.login_drawer_store, 18);
    }

    public ActivityLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 19 slots: the root at 0, plus ids 1 to 18 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast reads the slot of the view its parameter stands for. For example,
        // R.id.drawer_login_join has slot 12, and bindings[12] is the first view argument,
        // drawerLoginJoin. Slot 0, the root, is passed in the eighth position as
        // loginDrawerLayout.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.EditText) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        // loginDrawerLayout is the root from slot 0, so this clears the layout tag that
        // mapBindings read to place it there.
        this.loginDrawerLayout.setTag(null);
        // Records this binding on the root so that it can be retrieved from that view later.
        setRootTag(root);
        // Leaves a rebind pending until executeBindings first runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 stands for all bindings and overwrites the all-ones starting value.
                mDirtyFlags = 0x1L;
        }
        // Has ViewDataBinding schedule executeBindings instead of running it at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the starting value, counts as pending; the lock keeps
            // this read in step with the writers.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so nothing is stored and every id yields true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields are observed, so nothing here marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
