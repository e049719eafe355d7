/*
 * Binds the merchant sign-up layout: a root LinearLayout with five included sub-layouts, four text
 * inputs and one rounded button. Construction maps the views into a 6-slot array, passes the child
 * bindings up, and calls invalidateAll, which leaves only dirty bit 0x20 set. The next
 * executeBindings writes fixed labels, input types, button text and color into the children, then
 * lets each child execute its own bindings. Changes reported by children set bits 0x1-0x10 through
 * onFieldChange, which keeps hasPendingBindings true until the next pass clears them.
 */
package co.tellenia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import co.tellenia.BR;
import co.tellenia.R;

public class MerchantSignupFormBindingImpl extends MerchantSignupFormBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six slots: the root at 0 and the includes at 1-5, in layout order.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0,
            new String[] {"form_text_input", "form_text_input", "form_text_input", "form_text_input", "form_rounded_button"},
            new int[] {1, 2, 3, 4, 5},
            new int[] {R.layout.form_text_input, R.layout.form_text_input,
                R.layout.form_text_input, R.layout.form_text_input, R.layout.form_rounded_button});
        // Null because no plain view with an id is bound; only the includes and the root are
        // mapped.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MerchantSignupFormBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns an Object[6], with the root LinearLayout at index 0 and the child
        // bindings from sIncludes at 1-5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MerchantSignupFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Given the parent's parameter order, slot 1 goes to emailInput, 2 to codeInput, 3 to
        // passwordInput, 4 to confirmPasswordInput and 5 to signupButton. The 5 is the number of
        // observed local fields, one per child.
        super(bindingComponent, root, 5
            , (co.tellenia.databinding.FormTextInputBinding) bindings[2]
            , (co.tellenia.databinding.FormTextInputBinding) bindings[4]
            , (co.tellenia.databinding.FormTextInputBinding) bindings[1]
            , (co.tellenia.databinding.FormTextInputBinding) bindings[3]
            , (co.tellenia.databinding.FormRoundedButtonBinding) bindings[5]
            );
        // Marks each child as contained by this binding, so rebinds and lifecycle flow from here.
        setContainedBinding(this.codeInput);
        setContainedBinding(this.confirmPasswordInput);
        setContainedBinding(this.emailInput);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.passwordInput);
        setContainedBinding(this.signupButton);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // Runs after every field is set because invalidateAll calls each child. It also overwrites
        // the all-ones initial mask with 0x20.
        invalidateAll();
    }

    /**
     * Replaces the whole mask with 0x20, discarding child bits, then invalidates the five children
     * and schedules one pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        emailInput.invalidateAll();
        codeInput.invalidateAll();
        passwordInput.invalidateAll();
        confirmPasswordInput.invalidateAll();
        signupButton.invalidateAll();
        requestRebind();
    }

    /**
     * Short-circuits on this object's own flags, then on each child in the same order
     * invalidateAll uses.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (emailInput.hasPendingBindings()) {
            return true;
        }
        if (codeInput.hasPendingBindings()) {
            return true;
        }
        if (passwordInput.hasPendingBindings()) {
            return true;
        }
        if (confirmPasswordInput.hasPendingBindings()) {
            return true;
        }
        if (signupButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    /**
     * Ignores every variableId and value and returns true; nothing is stored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Gives the parent class and all five children the same lifecycle owner.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        emailInput.setLifecycleOwner(lifecycleOwner);
        codeInput.setLifecycleOwner(lifecycleOwner);
        passwordInput.setLifecycleOwner(lifecycleOwner);
        confirmPasswordInput.setLifecycleOwner(lifecycleOwner);
        signupButton.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId 0 reports confirmPasswordInput (bit 0x1), 1 codeInput, 2 signupButton, 3
     * emailInput and 4 passwordInput; any other id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeConfirmPasswordInput((co.tellenia.databinding.FormTextInputBinding) object, fieldId);
            case 1 :
                return onChangeCodeInput((co.tellenia.databinding.FormTextInputBinding) object, fieldId);
            case 2 :
                return onChangeSignupButton((co.tellenia.databinding.FormRoundedButtonBinding) object, fieldId);
            case 3 :
                return onChangeEmailInput((co.tellenia.databinding.FormTextInputBinding) object, fieldId);
            case 4 :
                return onChangePasswordInput((co.tellenia.databinding.FormTextInputBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all) marks the bit and returns true. The four handlers below
     * follow the same pattern with their own bits.
     */
    private boolean onChangeConfirmPasswordInput(co.tellenia.databinding.FormTextInputBinding ConfirmPasswordInput, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCodeInput(co.tellenia.databinding.FormTextInputBinding CodeInput, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSignupButton(co.tellenia.databinding.FormRoundedButtonBinding SignupButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEmailInput(co.tellenia.databinding.FormTextInputBinding EmailInput, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePasswordInput(co.tellenia.databinding.FormTextInputBinding PasswordInput, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * After invalidateAll the snapshot is 0x20, so every label and type is written. If only the
     * email child later reports a change, the snapshot is 0x8, this block is skipped and only the
     * executeBindingsOn calls do work. The lock makes the read and the clear a single step.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x20L) != 0) {
            this.codeInput.setLabel("Activation Code");
            // 8193 is TYPE_CLASS_TEXT (1) with 0x2000, TYPE_TEXT_FLAG_CAP_WORDS.
            this.codeInput.setInputType(8193);
            this.confirmPasswordInput.setLabel("Confirm Password");
            // Uses the same input type as passwordInput below.
            this.confirmPasswordInput.setInputType(129);
            this.emailInput.setLabel("Email");
            // 33 is TYPE_CLASS_TEXT (1) with TYPE_TEXT_VARIATION_EMAIL_ADDRESS (32).
            this.emailInput.setInputType(33);
            this.passwordInput.setLabel("Password");
            this.passwordInput.setInputType(129);
            this.signupButton.setText("Activate");
            this.signupButton.setColor(getColorFromResource(this.getRoot(), R.color.colorPrimary));
        }
        // Children execute after their values are set, so the new labels and text reach their
        // views in this pass.
        executeBindingsOn(emailInput);
        executeBindingsOn(codeInput);
        executeBindingsOn(passwordInput);
        executeBindingsOn(confirmPasswordInput);
        executeBindingsOn(signupButton);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): confirmPasswordInput
        flag 1 (0x2L): codeInput
        flag 2 (0x4L): signupButton
        flag 3 (0x8L): emailInput
        flag 4 (0x10L): passwordInput
        flag 5 (0x20L): null
    flag mapping end*/
}
