/*
 * Binds the sign-in password form layout: a root LinearLayout holding five included layouts, which
 * are three text inputs, a rounded button and a text view. The constructor maps the inflated views
 * into a six-slot array, registers each child binding and calls invalidateAll, which sets the
 * full-rebind bit and requests a rebind. executeBindings takes and clears the dirty flags under
 * the object lock. It writes the fixed labels, input types and button color only when the
 * full-rebind bit is set, then runs each child's own pending bindings. Lifecycle owner,
 * invalidation and pending-binding checks are passed down to all five children.
 */
package co.tellenia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import co.tellenia.BR;
import co.tellenia.R;

public class SigninPasswordFormBindingImpl extends SigninPasswordFormBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six slots: index 0 is the root layout, and indexes 1 to 5 receive the included layouts,
        // which are three text inputs, then the button, then the text view.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0,
            new String[] {"form_text_input", "form_text_input", "form_text_input", "form_rounded_button", "form_text_view"},
            new int[] {1, 2, 3, 4, 5},
            new int[] { R.layout.form_text_input, R.layout.form_text_input, R.layout.form_text_input,
                            R.layout.form_rounded_button, R.layout.form_text_view});
        // No view other than the root and the includes gets its own binding slot.
        sViewsWithIds = null;
    }
    /**
     * Bit 0x20 means rebind everything, and bits 0x1 to 0x10 are set by onFieldChange when a child
     * binding reports a change. It starts at -1 so every bit is set until the constructor's
     * invalidateAll narrows it.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SigninPasswordFormBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SigninPasswordFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observed child bindings, matching local field ids 0 to 4 in
        // onFieldChange.
        super(bindingComponent, root, 5
            , (co.tellenia.databinding.FormTextInputBinding) bindings[3]
            , (co.tellenia.databinding.FormTextInputBinding) bindings[1]
            , (co.tellenia.databinding.FormTextInputBinding) bindings[2]
            , (co.tellenia.databinding.FormTextViewBinding) bindings[5]
            , (co.tellenia.databinding.FormRoundedButtonBinding) bindings[4]
            );
        setContainedBinding(this.confirmPasswordInput);
        setContainedBinding(this.emailInput);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.passwordInput);
        setContainedBinding(this.resetPasswordTextview);
        setContainedBinding(this.signinButton);
        setRootTag(root);
        // Schedules the first bind so the fixed labels, input types and button color get applied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any per-child bits are dropped in favour of the
                // single full-rebind bit. Every child is then invalidated too, before this binding
                // requests its rebind.
                mDirtyFlags = 0x20L;
        }
        emailInput.invalidateAll();
        passwordInput.invalidateAll();
        confirmPasswordInput.invalidateAll();
        signinButton.invalidateAll();
        resetPasswordTextview.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This binding's own flags are checked under the lock first, then each child in turn,
            // returning true at the first one with work pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (emailInput.hasPendingBindings()) {
            return true;
        }
        if (passwordInput.hasPendingBindings()) {
            return true;
        }
        if (confirmPasswordInput.hasPendingBindings()) {
            return true;
        }
        if (signinButton.hasPendingBindings()) {
            return true;
        }
        if (resetPasswordTextview.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        emailInput.setLifecycleOwner(lifecycleOwner);
        passwordInput.setLifecycleOwner(lifecycleOwner);
        confirmPasswordInput.setLifecycleOwner(lifecycleOwner);
        signinButton.setLifecycleOwner(lifecycleOwner);
        resetPasswordTextview.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps each observed child's local id to its own dirty bit: 0 is the button (0x1), 1
        // confirm password (0x2), 2 the text view (0x4), 3 email (0x8) and 4 password (0x10). Any
        // other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeSigninButton((co.tellenia.databinding.FormRoundedButtonBinding) object, fieldId);
            case 1 :
                return onChangeConfirmPasswordInput((co.tellenia.databinding.FormTextInputBinding) object, fieldId);
            case 2 :
                return onChangeResetPasswordTextview((co.tellenia.databinding.FormTextViewBinding) object, fieldId);
            case 3 :
                return onChangeEmailInput((co.tellenia.databinding.FormTextInputBinding) object, fieldId);
            case 4 :
                return onChangePasswordInput((co.tellenia.databinding.FormTextInputBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSigninButton(co.tellenia.databinding.FormRoundedButtonBinding SigninButton, int fieldId) {
        // Only a change reported as BR._all marks the child dirty; any other field id is left
        // unhandled and returns false. The four handlers below follow the same rule with their own
        // bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeConfirmPasswordInput(co.tellenia.databinding.FormTextInputBinding ConfirmPasswordInput, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeResetPasswordTextview(co.tellenia.databinding.FormTextViewBinding ResetPasswordTextview, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking a snapshot and resetting it under the lock keeps changes flagged during execution
        // for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the full-rebind bit applies these constant values. The per-child bits are cleared
        // above but trigger nothing here, because each child re-executes below anyway.
        if ((dirtyFlags & 0x20L) != 0) {
                this.confirmPasswordInput.setLabel("Confirm Password");

                // Both password fields share this input type value, which differs from the email
                // field's.
                this.confirmPasswordInput.setInputType(129);
                this.emailInput.setLabel("Email");

                // 33 is TYPE_CLASS_TEXT combined with TYPE_TEXT_VARIATION_EMAIL_ADDRESS (1 | 0x20).
                this.emailInput.setInputType(33);
                this.passwordInput.setLabel("Password");

                this.passwordInput.setInputType(129);
                // The primary color is resolved through the root view's context on each full
                // rebind.
                this.signinButton.setColor(androidx.databinding.ViewDataBinding.getColorFromResource(getRoot(), R.color.colorPrimary));
        }
        // The children execute after the setters above, so the labels, input types and color just
        // set on them are applied in this same pass.
        executeBindingsOn(emailInput);
        executeBindingsOn(passwordInput);
        executeBindingsOn(confirmPasswordInput);
        executeBindingsOn(signinButton);
        executeBindingsOn(resetPasswordTextview);
    }
}
