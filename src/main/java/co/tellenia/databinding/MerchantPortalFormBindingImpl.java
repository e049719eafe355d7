/*
 * Wires the merchant_portal_form layout: a LinearLayout root and a section LinearLayout holding
 * six included layouts (four plain buttons and two spacings), plus two guidelines and a name
 * TextView. Pending work lives in a lock-guarded long, where bits 0x1 to 0x8 mark a change in one
 * of the four button bindings and 0x10 marks a full refresh. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each fan out to all six child bindings, so parent and
 * children refresh together. Button captions and separator flags are fixed values written only on
 * a full refresh.
 */
package co.tellenia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.tellenia.BR;
import co.tellenia.R;

public class MerchantPortalFormBindingImpl extends MerchantPortalFormBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are eleven binding slots in all, with index 0 as the root.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // The includes sit inside the view in slot 1 and fill slots 2 to 7 in layout order:
        // button, spacing, button, button, spacing, button.
        sIncludes.setIncludes(1,
            new String[] {"form_plain_button", "form_section_spacing", "form_plain_button", "form_plain_button", "form_section_spacing", "form_plain_button"},
            new int[] {2, 3, 4, 5, 6, 7},
            new int[] {co.tellenia.R.layout.form_plain_button, co.tellenia.R.layout.form_section_spacing, co.tellenia.R.layout.form_plain_button, co.tellenia.R.layout.form_plain_button, co.tellenia.R.layout.form_section_spacing, co.tellenia.R.layout.form_plain_button});
        sViewsWithIds = new android.util.SparseIntArray();
        // Views that have ids but no binding expressions are found by id and placed in slots 8 to
        // 10.
        sViewsWithIds.put(R.id.guideline_left, 8);
        sViewsWithIds.put(R.id.guideline_right, 9);
        sViewsWithIds.put(R.id.name_textview, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Holds the spacing binding from slot 3; mboundView11 holds the one from slot 6.
     */
    @Nullable
    private final co.tellenia.databinding.FormSectionSpacingBinding mboundView1;
    @Nullable
    private final co.tellenia.databinding.FormSectionSpacingBinding mboundView11;

    // dirty flag
    private  long mDirtyFlags = -1L;

    public MerchantPortalFormBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private MerchantPortalFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 gives four observable fields, matching the four cases in onFieldChange. The slot
        // casts pair each field with its include, for example slot 4 with customersButton and slot
        // 2 with scannerButton.
        super(bindingComponent, root, 4
            , (co.tellenia.databinding.FormPlainButtonBinding) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (co.tellenia.databinding.FormPlainButtonBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (co.tellenia.databinding.FormPlainButtonBinding) bindings[7]
            , (co.tellenia.databinding.FormPlainButtonBinding) bindings[5]
            );
        // Marks each included binding as contained by this one, so a rebind the child requests is
        // scheduled through this binding.
        this.setContainedBinding(this.customersButton);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (co.tellenia.databinding.FormSectionSpacingBinding) bindings[3];
        this.setContainedBinding(this.mboundView1);
        this.mboundView11 = (co.tellenia.databinding.FormSectionSpacingBinding) bindings[6];
        this.setContainedBinding(this.mboundView11);
        this.setContainedBinding(this.scannerButton);
        this.signOutSection.setTag(null);
        this.setContainedBinding(this.signoutButton);
        this.setContainedBinding(this.transactionsButton);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Leaves only the full-refresh bit 0x10, which is the one bit executeBindings
                // tests.
                mDirtyFlags = 0x10L;
        }
        // Each child is invalidated as well, so its own views are rewritten when executeBindingsOn
        // reaches it.
        scannerButton.invalidateAll();
        mboundView1.invalidateAll();
        customersButton.invalidateAll();
        transactionsButton.invalidateAll();
        mboundView11.invalidateAll();
        signoutButton.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks its own bits first, then each child in turn; the first child with pending
            // work ends the search with true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (scannerButton.hasPendingBindings()) {
            return true;
        }
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        if (customersButton.hasPendingBindings()) {
            return true;
        }
        if (transactionsButton.hasPendingBindings()) {
            return true;
        }
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        if (signoutButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The children get the same owner, so anything they observe follows the same lifecycle as
        // this binding.
        super.setLifecycleOwner(lifecycleOwner);
        scannerButton.setLifecycleOwner(lifecycleOwner);
        mboundView1.setLifecycleOwner(lifecycleOwner);
        customersButton.setLifecycleOwner(lifecycleOwner);
        transactionsButton.setLifecycleOwner(lifecycleOwner);
        mboundView11.setLifecycleOwner(lifecycleOwner);
        signoutButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId picks the button binding that changed (0 transactions, 1 scanner, 2
        // customers, 3 signout); any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeTransactionsButton((co.tellenia.databinding.FormPlainButtonBinding) object, fieldId);
            case 1 :
                return onChangeScannerButton((co.tellenia.databinding.FormPlainButtonBinding) object, fieldId);
            case 2 :
                return onChangeCustomersButton((co.tellenia.databinding.FormPlainButtonBinding) object, fieldId);
            case 3 :
                return onChangeSignoutButton((co.tellenia.databinding.FormPlainButtonBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTransactionsButton(co.tellenia.databinding.FormPlainButtonBinding TransactionsButton, int fieldId) {
        // Only BR._all, a change to every property of the child, sets the bit and returns true so
        // a rebind is requested; a change to one property returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeScannerButton(co.tellenia.databinding.FormPlainButtonBinding ScannerButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCustomersButton(co.tellenia.databinding.FormPlainButtonBinding CustomersButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSignoutButton(co.tellenia.databinding.FormPlainButtonBinding SignoutButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock means a change that arrives during the
            // pass sets fresh bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Only the full-refresh bit writes captions. For example, a snapshot of 0x2 from the
        // scanner button gives 0x2 & 0x10 = 0, so no text is rewritten, but the children still run
        // below.
        if ((dirtyFlags & 0x10L) != 0) {
            this.customersButton.setText("Customers");
            // Customers is the only button that keeps its separator; the other three pass true to
            // hide it.
            this.customersButton.setHideSeparator(false);
            this.scannerButton.setText("Scanner");
            this.scannerButton.setHideSeparator(true);
            this.signoutButton.setText("Sign Out");
            this.signoutButton.setHideSeparator(true);
            this.transactionsButton.setText("Transactions");
            this.transactionsButton.setHideSeparator(true);
        }
        // The children run after their captions are set, so the new text reaches their views in
        // this same pass rather than a later one.
        executeBindingsOn(scannerButton);
        executeBindingsOn(mboundView1);
        executeBindingsOn(customersButton);
        executeBindingsOn(transactionsButton);
        executeBindingsOn(mboundView11);
        executeBindingsOn(signoutButton);
    }
    /* flag mapping
        flag 0 (0x1L): transactionsButton
        flag 1 (0x2L): scannerButton
        flag 2 (0x4L): customersButton
        flag 3 (0x8L): signoutButton
        flag 4 (0x10L): null
    flag mapping end*/
}
