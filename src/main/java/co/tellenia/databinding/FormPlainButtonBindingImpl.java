/*
 * Binds three values, highlighted, hideSeparator and text, onto a plain form button layout. They
 * drive the text view's content and colour and the visibility of a separator view. Each setter
 * stores its value, ORs a bit into mDirtyFlags under the object's lock and requests a rebind.
 * executeBindings later takes and clears those bits in one locked step and updates only the view
 * properties whose bits are set. invalidateAll sets bit 0x8, which every mask in executeBindings
 * includes, so the first pass after construction writes all three view properties.
 */
package co.tellenia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import co.tellenia.BR;
import co.tellenia.R;
import co.tellenia.views.form.FormPlainButton;

public class FormPlainButtonBindingImpl extends FormPlainButtonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts and no views found by id, so mapBindings locates all three
        // bound views through their layout tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final FormPlainButton mboundView0;
    /**
     * This is the separator view whose visibility follows hideSeparator; it fills slot 2 of the
     * bindings array.
     */
    @NonNull
    private final View mboundView2;

    public FormPlainButtonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the root's tagged views into an array of 3 slots: 0 is the root button, 1 the text
        // view handed to the base class, and 2 the separator.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FormPlainButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields; none are watched, which is why
        // onFieldChange returns false.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            );
        this.mboundView0 = (FormPlainButton) bindings[0];
        // Each view's tag is cleared once the view has been mapped to its slot.
        this.mboundView0.setTag(null);
        this.mboundView2 = (View) bindings[2];
        this.mboundView2.setTag(null);
        this.textview.setTag(null);
        setRootTag(root);
        // This must come after every view field is assigned, because the rebind it requests reads
        // those fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR: it replaces any pending bits with the single
                // invalidate-all bit 0x8, which all three masks in executeBindings include.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from a setter or from invalidateAll, means executeBindings
            // still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an id this layout does not bind. The boolean casts unbox, so a null or
        // non-Boolean value for highlighted or hideSeparator throws instead of being ignored.
        boolean variableSet = true;
        if (BR.highlighted == variableId) {
            setHighlighted((boolean) variable);
        }
        else if (BR.hideSeparator == variableId) {
            setHideSeparator((boolean) variable);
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
    public void setHighlighted(boolean Highlighted) {
        this.mHighlighted = Highlighted;
        synchronized(this) {
            // Bit 0x1 selects the text colour update. The lock pairs with the read-and-clear in
            // executeBindings, so a bit set during a pass is kept for the next pass.
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged informs listeners on this binding; requestRebind then schedules
        // executeBindings instead of updating the view here.
        notifyPropertyChanged(BR.highlighted);
        super.requestRebind();
    }
    @Override
    public void setHideSeparator(boolean hideSeparator) {
        this.mHideSeparator = hideSeparator;
        synchronized(this) {
            // Bit 0x2 drives only the separator's visibility.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.hideSeparator);
        super.requestRebind();
    }
    @Override
    public void setText(@Nullable String Text) {
        this.mText = Text;
        synchronized(this) {
            // Bit 0x4 drives only the text content; a null text is passed to
            // TextViewBindingAdapter.setText as it is.
            mDirtyFlags |= 0x4L;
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
            // Copies and clears the flags in one locked step: setters that run after this leave
            // their bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean highlighted = mHighlighted;
        boolean hideSeparator = mHideSeparator;
        String text = mText;
        if ((dirtyFlags & 0xbL) != 0) {

                if ((dirtyFlags & 0x9L) != 0) {

                        if (highlighted) {
                            dirtyFlags |= 0x20L;
                        } else {
                            dirtyFlags |= 0x10L;
                        }
                }
        }
        int textviewColorPrimaryTextViewDarkCo = 0;
        int mboundView2AndroidViewViewINVISIBLEAndroidViewViewVISIBLE = 0;

        // Mask 0x9 is highlighted (0x1) or invalidate-all (0x8). For example, after setText alone
        // the flags are 0x4, so the colour lookup is skipped.
        if ((dirtyFlags & 0x9L) != 0) {

                // read highlighted ? @color/colorPrimary : @color/darkTextColor
                textviewColorPrimaryTextViewDarkCo = highlighted ? getColorFromResource(textview, R.color.colorPrimary) : getColorFromResource(textview, R.color.darkTextColor);
        }
        // Mask 0xa is hideSeparator (0x2) or invalidate-all (0x8). INVISIBLE hides the separator
        // but keeps its space in the layout, unlike GONE.
        if ((dirtyFlags & 0xaL) != 0) {

                if ((dirtyFlags & 0xaL) != 0) {

                        if (hideSeparator) {
                            dirtyFlags |= 0x80L;
                        } else {
                            dirtyFlags |= 0x40L;
                        }
                }

                // read hideSeparator ? View.INVISIBLE : View.VISIBLE
                mboundView2AndroidViewViewINVISIBLEAndroidViewViewVISIBLE = hideSeparator ? View.INVISIBLE : View.VISIBLE;
        }
        // View writes come only after every value for this pass has been computed from the
        // snapshot.
        if ((dirtyFlags & 0xaL) != 0) {

            this.mboundView2.setVisibility(mboundView2AndroidViewViewINVISIBLEAndroidViewViewVISIBLE);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.textview.setTextColor(textviewColorPrimaryTextViewDarkCo);
        }
        // Mask 0xc is text (0x4) or invalidate-all (0x8). For example, flags 0x1 from
        // setHighlighted alone write only the text colour and leave the content untouched.
        if ((dirtyFlags & 0xcL) != 0) {

            TextViewBindingAdapter.setText(this.textview, text);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
