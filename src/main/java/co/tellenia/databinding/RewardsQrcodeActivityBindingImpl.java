/*
 * Concrete binding for rewards_qrcode_activity. mapBindings fills a nine-slot array from the view
 * tree using the id-to-slot table. The private constructor hands the eight mapped slots to the
 * parent in its alphabetical parameter order and keeps slot 0 as the RelativeLayout root. No
 * variables or observable fields are tracked, so the dirty flag only marks a pending rebind.
 * invalidateAll sets it, executeBindings clears it, and hasPendingBindings reads it.
 */
package co.tellenia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.tellenia.R;

public class RewardsQrcodeActivityBindingImpl extends RewardsQrcodeActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 8 follow the mapped views; slot 0 is the root. Two of the ids come from the
        // co.tellenia.tellenia R class rather than co.tellenia.R.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.qrcodeImageView, 1);
        sViewsWithIds.put(R.id.thumbnailView, 2);
        sViewsWithIds.put(co.tellenia.tellenia.R.id.nameTextView, 3);
        sViewsWithIds.put(R.id.emailTextView, 4);
        sViewsWithIds.put(R.id.redemptionInfoContainer, 5);
        sViewsWithIds.put(R.id.restaurantThumbnailView, 6);
        sViewsWithIds.put(co.tellenia.tellenia.R.id.restaurantTitleView, 7);
        sViewsWithIds.put(R.id.restaurantSubtitleTextView, 8);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public RewardsQrcodeActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 9 is the root slot plus the eight ids in the table; a new mapped view would need
        // both a table entry and a larger size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private RewardsQrcodeActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot indices jump around because the parameters are alphabetical. For example,
        // emailTextView comes first and takes slot 4, the slot its id has in the table, while
        // thumbnailView comes last and takes slot 2.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root's layout tag is cleared before setRootTag marks the root with this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, once every field is set, so the first rebind request sees a fully built
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value counts as pending; a single bit is enough because no variable
                // has its own flag.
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
        // Every variable id is accepted and discarded, so the result is always true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag under the same lock that invalidateAll uses keeps
            // hasPendingBindings consistent across threads; there are no views to update.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
