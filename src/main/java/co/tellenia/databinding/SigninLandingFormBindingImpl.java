/*
 * Binds the landing sign-in form, whose root LinearLayout holds six included layouts: three
 * rounded buttons, a text separator, a text input and a text view. The constructor maps them into
 * a seven-slot array, registers each as contained and triggers a full pass. mDirtyFlags, guarded
 * by the instance lock, gets bits 0 to 4 from child change callbacks and bit 5 from invalidateAll.
 * executeBindings copies and clears it, writes labels, colours and the input type only when bit 5
 * is set, then flushes all six children.
 */
package co.tellenia.databinding;

import android.text.InputType;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.tellenia.BR;
import co.tellenia.R;

public class SigninLandingFormBindingImpl extends SigninLandingFormBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven slots: the root in slot 0 and the six includes in slots 1 to 6, in the order of
        // the parallel name, slot and layout arrays; the count must match the size given to
        // mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"form_rounded_button", "form_rounded_button", "form_text_separator", "form_text_input", "form_rounded_button", "form_text_view"},
            new int[] {1, 2, 3, 4, 5, 6},
            new int[] {R.layout.form_rounded_button, R.layout.form_rounded_button, R.layout.form_text_separator, R.layout.form_text_input, R.layout.form_rounded_button, R.layout.form_text_view});
        // No views are looked up by id, so no id map is built.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * The separator is held only here, so it is contained and flushed but has no change handler or
     * flag.
     */
    @Nullable
    private final co.tellenia.databinding.FormTextSeparatorBinding separator;

    public SigninLandingFormBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private SigninLandingFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local field ids, matching cases 0 to 4 of onFieldChange; slot 3, the separator, is
        // left out of the superclass arguments.
        super(bindingComponent, root, 5
            , (co.tellenia.databinding.FormRoundedButtonBinding) bindings[5]
            , (co.tellenia.databinding.FormTextInputBinding) bindings[4]
            , (co.tellenia.databinding.FormRoundedButtonBinding) bindings[1]
            , (co.tellenia.databinding.FormRoundedButtonBinding) bindings[2]
            , (co.tellenia.databinding.FormTextViewBinding) bindings[6]
            );
        setContainedBinding(this.emailButton);
        setContainedBinding(this.emailInput);
        setContainedBinding(this.facebookButton);
        setContainedBinding(this.googleButton);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.separator = (co.tellenia.databinding.FormTextSeparatorBinding) bindings[3];
        setContainedBinding(this.separator);
        setContainedBinding(this.termTextview);
        // Linking the root view lets a later bind on it return this binding; invalidateAll then
        // sets bit 5 so the first pass writes every value.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns 0x20 instead of OR-ing it, dropping child bits, because every child is invalidated
     * as well before a rebind is requested.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        facebookButton.invalidateAll();
        googleButton.invalidateAll();
        separator.invalidateAll();
        emailInput.invalidateAll();
        emailButton.invalidateAll();
        termTextview.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true as soon as this binding's own word or any one of the six children has pending
     * work, checked in a fixed order.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (facebookButton.hasPendingBindings()) {
            return true;
        }
        if (googleButton.hasPendingBindings()) {
            return true;
        }
        if (separator.hasPendingBindings()) {
            return true;
        }
        if (emailInput.hasPendingBindings()) {
            return true;
        }
        if (emailButton.hasPendingBindings()) {
            return true;
        }
        if (termTextview.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        facebookButton.setLifecycleOwner(lifecycleOwner);
        googleButton.setLifecycleOwner(lifecycleOwner);
        separator.setLifecycleOwner(lifecycleOwner);
        emailInput.setLifecycleOwner(lifecycleOwner);
        emailButton.setLifecycleOwner(lifecycleOwner);
        termTextview.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Ids 0 to 4 go to the handler of the matching child. Each handler sets its bit and returns
     * true only for BR._all, so an unknown id or a change to a specific property leaves nothing to
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEmailButton((co.tellenia.databinding.FormRoundedButtonBinding) object, fieldId);
            case 1 :
                return onChangeGoogleButton((co.tellenia.databinding.FormRoundedButtonBinding) object, fieldId);
            case 2 :
                return onChangeFacebookButton((co.tellenia.databinding.FormRoundedButtonBinding) object, fieldId);
            case 3 :
                return onChangeTermTextview((co.tellenia.databinding.FormTextViewBinding) object, fieldId);
            case 4 :
                return onChangeEmailInput((co.tellenia.databinding.FormTextInputBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEmailButton(co.tellenia.databinding.FormRoundedButtonBinding EmailButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeGoogleButton(co.tellenia.databinding.FormRoundedButtonBinding GoogleButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFacebookButton(co.tellenia.databinding.FormRoundedButtonBinding FacebookButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTermTextview(co.tellenia.databinding.FormTextViewBinding TermTextview, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEmailInput(co.tellenia.databinding.FormTextInputBinding EmailInput, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags under one lock keeps a change made during this pass for the
        // next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With bit 5 set, colours are read from the root view's resources at bind time, and the
        // input type is 0x20 | 0x1 = 0x21. A pass started only by a child bit, such as 0x4, skips
        // this block and just flushes the children below.
        if ((dirtyFlags & 0x20L) != 0) {
                this.emailButton.setText("Continue with Email");
                this.emailButton.setColor(getColorFromResource(getRoot(), R.color.colorPrimary));
                this.emailInput.setLabel("Email");
                // Applies the email variation of the text class.
                this.emailInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
                this.facebookButton.setText("Continue with Facebook");
                this.facebookButton.setColor(getColorFromResource(getRoot(), R.color.facebookColor));
                this.googleButton.setText("Continue with Google");
                this.googleButton.setColor(getColorFromResource(getRoot(), R.color.googleColor));
                this.separator.setText("or sign in with email");
        }
        // Each child runs its own pending bindings inside this pass, in the order listed.
        executeBindingsOn(facebookButton);
        executeBindingsOn(googleButton);
        executeBindingsOn(separator);
        executeBindingsOn(emailInput);
        executeBindingsOn(emailButton);
        executeBindingsOn(termTextview);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): emailButton
        flag 1 (0x2L): googleButton
        flag 2 (0x4L): facebookButton
        flag 3 (0x8L): termTextview
        flag 4 (0x10L): emailInput
        flag 5 (0x20L): invalidateAll
    flag mapping end*/
}
