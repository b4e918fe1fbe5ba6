/*
 * Builds the activity_main binding by walking the inflated view tree once into a 26-slot array and
 * handing each slot, cast to its type, to the parent constructor. The static table fixes the slot
 * for every view id. The root DrawerLayout takes slot 0 and becomes the mainDrawerLayout field. A
 * single dirty-flag word follows the ViewDataBinding cycle: invalidateAll sets it and schedules a
 * rebind, and executeBindings only clears it, because this layout binds no expressions.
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
 * Concrete binding for activity_main.
 * The layout declares no variables or observables, so after setup there is nothing to push
 * into views.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding  {

    /**
     * A null value tells mapBindings that there are no included layouts to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps R.id values to indexes in the array that mapBindings returns. It is filled once when
     * the class loads and only read after that.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 belongs to the root, so ids start at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main_drawer_btn, 1);
        sViewsWithIds.put(R.id.main_title_logo, 2);
        sViewsWithIds.put(R.id.main_title_text, 3);
        sViewsWithIds.put(R.id.main_setting_btn, 4);
        sViewsWithIds.put(R.id.main_layout, 5);
        sViewsWithIds.put(R.id.main_menu_01, 6);
        sViewsWithIds.put(R.id.main_menu_02, 7);
        sViewsWithIds.put(R.id.main_menu_03, 8);
        sViewsWithIds.put(R.id.main_menu_alarm_cnt, 9);
        sViewsWithIds.put(R.id.main_menu_04, 10);
        sViewsWithIds.put(R.id.main_menu_payment_cnt, 11);
        sViewsWithIds.put(R.id.main_menu_05, 12);
        sViewsWithIds.put(R.id.main_drawer_user_name, 13);
        sViewsWithIds.put(R.id.main_drawer_service, 14);
        sViewsWithIds.put(R.id.main_drawer_service_status, 15);
        sViewsWithIds.put(R.id.main_drawer_service_expire, 16);
        sViewsWithIds.put(R.id.main_drawer_myaccount, 17);
        sViewsWithIds.put(R.id.main_drawer_notice, 18);
        sViewsWithIds.put(R.id.main_drawer_faq, 19);
        sViewsWithIds.put(R.id.main_drawer_consulting, 20);
        sViewsWithIds.put(R.id.main_drawer_pay, 21);
        sViewsWithIds.put(R.id.main_drawer_content, 22);
        sViewsWithIds.put(R.id.main_drawer_store, 23);
        sViewsWithIds.put(R.id.main_drawer_homepage, 24);
        sViewsWithIds.put(R.id.main_drawer_logout, 25);
    }

    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size of 26 is the root slot plus the 25 id slots, 1 to 25, in sViewsWithIds;
        // mapBindings finishes before the private constructor reads the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast reads the slot of the view its parameter stands for. For example,
        // R.id.main_drawer_consulting has slot 20, and bindings[20] is the second view argument,
        // mainDrawerConsulting. The menu slots are not consecutive: slot 9 belongs to
        // main_menu_alarm_cnt, so mainMenu04 reads bindings[10] and mainMenu05 reads bindings[12].
        // A change to the table means these casts must be checked again.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[24]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[21]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[13]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // mainDrawerLayout is the root from slot 0, so this clears the layout tag that mapBindings
        // read to place it there.
        this.mainDrawerLayout.setTag(null);
        // Records this binding on the root view so that it can later be retrieved from that view.
        setRootTag(root);
        // Leaves a rebind pending, so hasPendingBindings reports true until executeBindings first
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 stands for every binding at once and replaces the all-ones starting value
                // of mDirtyFlags.
                mDirtyFlags = 0x1L;
        }
        // Has ViewDataBinding schedule a call to executeBindings instead of running it at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, the starting value included, means work is pending; the read
            // happens under the same lock the writers use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so nothing is stored and any id, known or not, yields
        // true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so no field change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind; after it, hasPendingBindings returns false
            // until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
