/*
 * Wires the merchant transaction detail layout to its binding with no data expressions. A static
 * id table maps thirteen view ids to slots 1-13, mapBindings fills a 14-slot array from the root
 * RelativeLayout, and the constructor hands those views to the parent. Nothing is observed, so
 * onFieldChange always returns false and executeBindings only clears the mask that invalidateAll
 * set.
 */
package co.tellenia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.tellenia.R;

public class MerchantTransactionDetailFragmentBindingImpl extends MerchantTransactionDetailFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout has no includes, so there is no include table.
        sIncludes = null;
        // Each entry pairs a view id with its slot in the bindings array; slot 0 is left for the
        // root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.thumbnailView, 1);
        // This id is taken from co.tellenia.tellenia.R, while the other ids come from co.tellenia.R.
        sViewsWithIds.put(co.tellenia.tellenia.R.id.nameTextView, 2);
        sViewsWithIds.put(R.id.emailTextView, 3);
        sViewsWithIds.put(R.id.dateTextView, 4);
        sViewsWithIds.put(R.id.amountTextView, 5);
        sViewsWithIds.put(R.id.cashbackTitleTextView, 6);
        sViewsWithIds.put(R.id.cashbackTextView, 7);
        sViewsWithIds.put(R.id.redemptionView, 8);
        sViewsWithIds.put(R.id.redemptionTextView, 9);
        sViewsWithIds.put(R.id.revertTextView, 10);
        sViewsWithIds.put(R.id.revertContainer, 11);
        sViewsWithIds.put(R.id.revertButton, 12);
        sViewsWithIds.put(R.id.revertProgressBar, 13);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public MerchantTransactionDetailFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: the root plus the 13 id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private MerchantTransactionDetailFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to the parent's parameter order: slot 5 (the amountTextView id) goes
        // first and slot 1 (thumbnailView) goes last. The 0 means there are no observed fields.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.ProgressBar) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so a later lookup on it returns this object.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the single bit and schedules a pass; there are no child bindings to invalidate.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True only between invalidateAll and the next executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * Every variableId and value is ignored and true is returned.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only clears the mask under the lock; no view is written, so each view keeps what the layout
     * or other code gave it.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
