/*
 * Concrete binding for rewards_restaurant_fragment. mapBindings walks the view tree and fills a
 * seventeen-slot array from the id-to-slot table. The private constructor then passes the sixteen
 * mapped slots up in the parent's alphabetical parameter order and keeps slot 0 as the
 * RelativeLayout root. Because nothing is bound to variables, the dirty flag only marks a pending
 * rebind. invalidateAll sets it, executeBindings clears it, and hasPendingBindings reads it.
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

public class RewardsRestaurantFragmentBindingImpl extends RewardsRestaurantFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 16 follow the order of the views; slot 0 is the root. Three of the ids come
        // from the co.tellenia.tellenia R class.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.thumbnailContainer, 1);
        sViewsWithIds.put(R.id.thumbnailView, 2);
        sViewsWithIds.put(R.id.logoView, 3);
        sViewsWithIds.put(R.id.cashbackTextView, 4);
        sViewsWithIds.put(co.tellenia.tellenia.R.id.nameTextView, 5);
        sViewsWithIds.put(co.tellenia.tellenia.R.id.descriptionTextView, 6);
        sViewsWithIds.put(R.id.balanceButton, 7);
        sViewsWithIds.put(R.id.balanceTextView, 8);
        sViewsWithIds.put(R.id.balanceSubtitleTextView, 9);
        sViewsWithIds.put(R.id.transactionsButton, 10);
        sViewsWithIds.put(R.id.transactionsTextView, 11);
        sViewsWithIds.put(R.id.transactionsSubtitleTextView, 12);
        sViewsWithIds.put(R.id.addressButton, 13);
        sViewsWithIds.put(co.tellenia.tellenia.R.id.addressTextView, 14);
        sViewsWithIds.put(R.id.hoursTextView, 15);
        sViewsWithIds.put(R.id.earnButton, 16);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public RewardsRestaurantFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the root slot plus the sixteen ids in the table; adding a mapped view needs a
        // table entry, a larger size and a new cast.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private RewardsRestaurantFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indices follow the table, not the argument order. For example, addressButton comes first
        // and takes slot 13, earnButton takes slot 16 as a plain View, and transactionsTextView
        // comes last and takes slot 11.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root's layout tag is cleared before setRootTag marks the root with this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called after all fields are set, so the first scheduled rebind sees a complete binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit suffices: any non-zero value means a rebind is pending.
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
        // Returns true for every id and value while storing nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields registered, no observable change ever causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flag under the lock shared with invalidateAll; there are no
            // expressions to evaluate.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
