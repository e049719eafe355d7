/*
 * Binds the merchant sign-in layout: a root LinearLayout holding six included sub-layouts (two
 * text inputs, three rounded buttons and one text view), each with its own child binding. The
 * constructor maps the views into a 7-slot array, hands the child bindings to the parent class,
 * and ends by calling invalidateAll, which sets dirty bit 0x40 and schedules a rebind. On that
 * pass executeBindings writes fixed labels, input types, button texts and colors into the
 * children, then runs each child's own pending bindings. mDirtyFlags is shared under the object's
 * lock by the change handlers, invalidateAll, hasPendingBindings and executeBindings.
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

public class MerchantSigninFormBindingImpl extends MerchantSigninFormBinding  {

    /**
     * Lists the includes under the root view (slot 0): the six layout names, their binding slots
     * 1-6 and their layout resources, matched by position, so mapBindings can create each child
     * binding in its slot.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized 7 to match the bindings array: slot 0 for the root plus the six include slots.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0,
            new String[] {"form_text_input", "form_text_input", "form_rounded_button", "form_rounded_button", "form_text_view", "form_rounded_button"},
            new int[] {1, 2, 3, 4, 5, 6},
            new int[] {R.layout.form_text_input, R.layout.form_text_input,
                R.layout.form_rounded_button, R.layout.form_rounded_button, R.layout.form_text_view,
                R.layout.form_rounded_button});
        // Null because no plain view with an id is bound; every bound view other than the root
        // comes through an include.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MerchantSigninFormBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and returns an Object[7]. Index 0 is the root LinearLayout
        // and indices 1-6 hold the child bindings built from sIncludes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MerchantSigninFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of observed local fields, one per child, matching localFieldIds 0-5
        // in onFieldChange. Slots are passed in the parent's parameter order rather than slot
        // order, so each cast must match the layout sIncludes names at that slot; slot 5 is the
        // only form_text_view.
        super(bindingComponent, root, 6
            , (co.tellenia.databinding.FormRoundedButtonBinding) bindings[4]
            , (co.tellenia.databinding.FormTextInputBinding) bindings[1]
            , (co.tellenia.databinding.FormTextInputBinding) bindings[2]
            , (co.tellenia.databinding.FormTextViewBinding) bindings[5]
            , (co.tellenia.databinding.FormRoundedButtonBinding) bindings[3]
            , (co.tellenia.databinding.FormRoundedButtonBinding) bindings[6]
            );
        // Registers each child as contained by this binding, so its lifecycle and rebinding are
        // driven from here.
        setContainedBinding(this.displayModeButton);
        setContainedBinding(this.emailInput);
        // The root view is kept in mboundView0; its tag is cleared once mapBindings has used it to
        // find the view.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.passwordInput);
        setContainedBinding(this.resetPasswordTextview);
        setContainedBinding(this.signinButton);
        setContainedBinding(this.signupButton);
        // Stores this binding on the root view, so a later bind or lookup on that view returns
        // this object.
        setRootTag(root);
        // Must come last because invalidateAll calls into every child field. It also replaces the
        // all-ones initial value of mDirtyFlags with 0x40 before any pass runs.
        invalidateAll();
    }

    /**
     * Assigns the mask instead of OR-ing it, so pending child bits are dropped and only the
     * full-refresh bit 0x40 remains. The flag is written before requestRebind so the scheduled
     * pass sees it. Each child is invalidated as well, so it redraws when executeBindingsOn
     * reaches it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        emailInput.invalidateAll();
        passwordInput.invalidateAll();
        signinButton.invalidateAll();
        displayModeButton.invalidateAll();
        resetPasswordTextview.invalidateAll();
        signupButton.invalidateAll();
        requestRebind();
    }

    /**
     * Checks this object's flags under the lock, then each child in turn, returning at the first
     * one with work. The result is false only when this binding and all six children are clean.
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
        if (passwordInput.hasPendingBindings()) {
            return true;
        }
        if (signinButton.hasPendingBindings()) {
            return true;
        }
        if (displayModeButton.hasPendingBindings()) {
            return true;
        }
        if (resetPasswordTextview.hasPendingBindings()) {
            return true;
        }
        if (signupButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    /**
     * Nothing is stored: every variableId and value is ignored and true is returned.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Passes the owner to the parent class and then to each of the six children, so they all
     * observe with the same lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        emailInput.setLifecycleOwner(lifecycleOwner);
        passwordInput.setLifecycleOwner(lifecycleOwner);
        signinButton.setLifecycleOwner(lifecycleOwner);
        displayModeButton.setLifecycleOwner(lifecycleOwner);
        resetPasswordTextview.setLifecycleOwner(lifecycleOwner);
        signupButton.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Routes a change from observed field 0-5 to its handler. Any other id returns false, which
     * tells the caller that no rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSigninButton((co.tellenia.databinding.FormRoundedButtonBinding) object, fieldId);
            case 1 :
                return onChangeResetPasswordTextview((co.tellenia.databinding.FormTextViewBinding) object, fieldId);
            case 2 :
                return onChangeDisplayModeButton((co.tellenia.databinding.FormRoundedButtonBinding) object, fieldId);
            case 3 :
                return onChangeSignupButton((co.tellenia.databinding.FormRoundedButtonBinding) object, fieldId);
            case 4 :
                return onChangeEmailInput((co.tellenia.databinding.FormTextInputBinding) object, fieldId);
            case 5 :
                return onChangePasswordInput((co.tellenia.databinding.FormTextInputBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Sets bit 0x1 only for a whole-object change (BR._all); any specific property id returns
     * false and leaves the flags alone. The handlers below follow the same pattern with bits 0x2
     * to 0x20.
     */
    private boolean onChangeSigninButton(co.tellenia.databinding.FormRoundedButtonBinding SigninButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeResetPasswordTextview(co.tellenia.databinding.FormTextViewBinding ResetPasswordTextview, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDisplayModeButton(co.tellenia.databinding.FormRoundedButtonBinding DisplayModeButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSignupButton(co.tellenia.databinding.FormRoundedButtonBinding SignupButton, int fieldId) {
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
    private boolean onChangePasswordInput(co.tellenia.databinding.FormTextInputBinding PasswordInput, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reads and clears the flags in one locked step, so a change arriving during the pass sets a
     * fresh bit and causes another pass instead of being lost. Only bit 0x40 writes the fixed
     * values. Child bits 0x1-0x20 are cleared here without any effect, and the children rebind
     * themselves below.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x40L) != 0) {
            this.displayModeButton.setText("Enable Display Mode");
            // Colors are resolved through the root view each full refresh. The sign-in and
            // display-mode buttons use colorPrimary; the sign-up button uses facebookColor.
            this.displayModeButton.setColor(getColorFromResource(this.getRoot(), R.color.colorPrimary));
            this.emailInput.setLabel("Email");
            // 33 is TYPE_CLASS_TEXT (1) with InputType TYPE_TEXT_VARIATION_EMAIL_ADDRESS (32), an
            // email text field.
            this.emailInput.setInputType(33);
            this.passwordInput.setLabel("Password");
            this.passwordInput.setInputType(129);
            this.signinButton.setText("Sign In");
            this.signinButton.setColor(getColorFromResource(this.getRoot(), R.color.colorPrimary));
            this.signupButton.setText("Activate Your Account");
            this.signupButton.setColor(getColorFromResource(this.getRoot(), R.color.facebookColor));
        }
        // Children run after the values above are set, so each pushes its new label, type, text or
        // color into its views in this same pass.
        executeBindingsOn(emailInput);
        executeBindingsOn(passwordInput);
        executeBindingsOn(signinButton);
        executeBindingsOn(displayModeButton);
        executeBindingsOn(resetPasswordTextview);
        executeBindingsOn(signupButton);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): signinButton
        flag 1 (0x2L): resetPasswordTextview
        flag 2 (0x4L): displayModeButton
        flag 3 (0x8L): signupButton
        flag 4 (0x10L): emailInput
        flag 5 (0x20L): passwordInput
        flag 6 (0x40L): null
    flag mapping end*/
}
