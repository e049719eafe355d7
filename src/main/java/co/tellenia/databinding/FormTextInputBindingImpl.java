/*
 * Applies inputType to the edit field and label to the hint text view of a form text input.
 * Setters store a value, OR a bit into mDirtyFlags under lock and request a rebind.
 * executeBindings takes and clears those bits and updates only the view whose bit is set,
 * following the flag mapping at the end. Bit 0x4 from invalidateAll is in both masks, so
 * construction ends with both views written.
 */
package co.tellenia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import co.tellenia.BR;
import co.tellenia.views.form.FormTextInput;

public class FormTextInputBindingImpl extends FormTextInputBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final FormTextInput mboundView0;

    public FormTextInputBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 3 slots: 0 the root FormTextInput, 1 the hint text view and 2 the edit field.
        // The super call passes them in field order, edit field first.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FormTextInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (EditText) bindings[2]
            , (TextView) bindings[1]
            );
        this.editText.setTag(null);
        this.hintTextview.setTag(null);
        this.mboundView0 = (FormTextInput) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // A value of the wrong type throws ClassCastException, while null is accepted for both
        // variables; an unknown id returns false.
        if (BR.label == variableId) {
            setLabel((String) variable);
        }
        else if (BR.inputType == variableId) {
            setInputType((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInputType(@Nullable Integer InputType) {
        this.mInputType = InputType;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.inputType);
        super.requestRebind();
    }
    @Override
    public void setLabel(@Nullable String Label) {
        this.mLabel = Label;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.label);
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
            // Copies and clears the flags under lock, so a setter running during this pass leaves
            // its bit for the next one.
            mDirtyFlags = 0;
        }
        String label = mLabel;
        Integer inputType = mInputType;
        int editTextInputType = 0;

        // Mask 0x6 is inputType (0x2) or invalidate-all (0x4). For example, a null inputType
        // unboxes to 0, so the field gets only the no-suggestions flag, while TYPE_CLASS_TEXT
        // becomes TYPE_CLASS_TEXT with that flag ORed in.
        if ((dirtyFlags & 0x6L) != 0) {

                // the bound input type always gets suggestions turned off
                editTextInputType = safeUnbox(inputType)|android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // api target 3

            if(getBuildSdkInt() >= 3) {
                this.editText.setInputType(editTextInputType);
            }
        }
        // Mask 0x5 is label (0x1) or invalidate-all (0x4). For example, flags 0x2 from
        // setInputType alone leave the hint text untouched.
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.hintTextview, label);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): label
        flag 1 (0x2L): inputType
        flag 2 (0x4L): null
    flag mapping end*/
}
