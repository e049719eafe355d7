/*
 * Pushes two values onto a rounded form button: color tints the background image and text fills
 * the text view. Setters store a value, OR a bit into mDirtyFlags under lock and request a rebind.
 * executeBindings takes and clears those bits and touches only the views whose bits are set,
 * following the flag mapping at the end. The container, progress bar and mask view are found by id
 * and handed to the base class, but they are never updated here.
 */
package co.tellenia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;

import co.tellenia.BR;
import co.tellenia.tellenia.R;
import co.tellenia.views.MaskView;
import co.tellenia.views.form.FormRoundedButton;

public class FormRoundedButtonBindingImpl extends FormRoundedButtonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids map to slots 3 to 5 of the bindings array; slots 0 to 2 come from tagged views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.containerLayout, 3);
        sViewsWithIds.put(co.tellenia.R.id.progress_bar, 4);
        sViewsWithIds.put(co.tellenia.R.id.formRoundedButtonMaskView, 5);
    }
    // views
    @NonNull
    private final FormRoundedButton mboundView0;

    public FormRoundedButtonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 6 slots: 0 the root button, 1 the background image, 2 the text view, 3 the
        // container, 4 the progress bar and 5 the mask view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FormRoundedButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (RelativeLayout) bindings[3]
            , (MaskView) bindings[5]
            , (ProgressBar) bindings[4]
            , (TextView) bindings[2]
            );
        // Only the tagged views have their tags cleared; the views found by id keep theirs.
        this.backgroundView.setTag(null);
        this.mboundView0 = (FormRoundedButton) bindings[0];
        this.mboundView0.setTag(null);
        this.textview.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all flags with bit 0x4, which both masks in executeBindings include, so
                // the next pass applies both color and text.
                mDirtyFlags = 0x4L;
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
        if (BR.color == variableId) {
            // The Integer cast accepts null, which setColor stores and executeBindings later
            // unboxes to 0. An unknown id returns false.
            setColor((Integer) variable);
        }
        else if (BR.text == variableId) {
            setText((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setColor(@Nullable Integer Color) {
        this.mColor = Color;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.color);
        super.requestRebind();
    }
    @Override
    public void setText(@Nullable String Text) {
        this.mText = Text;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.text);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer color = mColor;
        String text = mText;
        // Mask 0x5 is color (0x1) or invalidate-all (0x4). For example, flags 0x2 from setText
        // alone skip the tint.
        if ((dirtyFlags & 0x5L) != 0) {
            // api target 21

        if(getBuildSdkInt() >= 21) {
            // setImageTintList exists only from API 21, so below that the colour is never applied.
            // safeUnbox turns a null color into 0, and that single colour becomes a ColorStateList
            // used for every state.
            this.backgroundView.setImageTintList(Converters.convertColorToColorStateList(safeUnbox(color)));
        }
        }
        // Mask 0x6 is text (0x2) or invalidate-all (0x4).
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.textview, text);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): color
        flag 1 (0x2L): text
        flag 2 (0x4L): null
    flag mapping end*/
}
