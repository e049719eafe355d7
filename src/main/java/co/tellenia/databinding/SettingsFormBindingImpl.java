/*
 * Binds a settings screen built from included rows: eight plain-button bindings and four
 * section-spacing bindings, spread over the root LinearLayout and three nested containers.
 * Construction maps the inflated view tree into a 19-slot array, hands the slots to the
 * superclass, and registers every child as contained so that its rebinds run through this binding.
 * A single long, mDirtyFlags, is shared under the instance lock: child change callbacks set bits 0
 * to 7, invalidateAll sets bit 8, and executeBindings takes and clears the whole word. Labels and
 * separator flags are written only on a pass that sees bit 8, and every pass then flushes all
 * twelve children.
 */
package co.tellenia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.tellenia.BR;
import co.tellenia.R;

public class SettingsFormBindingImpl extends SettingsFormBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Nineteen is the full slot count: slot 0 is the root, 1 to 3 are the nested containers, 4
        // to 15 are the included layouts and 16 to 18 are the views found by id. It must equal the
        // size passed to mapBindings in the public constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        // Each setIncludes call names a parent slot, then gives the layout names, target slots and
        // layout resources as parallel arrays of equal length; here the root owns seven includes,
        // in slots 6 to 12.
        sIncludes.setIncludes(0, 
            new String[] {"form_plain_button", "form_plain_button", "form_plain_button", "form_section_spacing", "form_plain_button", "form_plain_button", "form_section_spacing"},
            new int[] {6, 7, 8, 9, 10, 11, 12},
            new int[] {R.layout.form_plain_button, R.layout.form_plain_button, R.layout.form_plain_button, R.layout.form_section_spacing, R.layout.form_plain_button, R.layout.form_plain_button, R.layout.form_section_spacing});
        // Parent slots 1, 2 and 3 are the containers cast in the private constructor, a
        // LinearLayout, a FrameLayout and another LinearLayout, adding 2 + 1 + 2 includes in slots
        // 4, 5 and 13 to 15.
        sIncludes.setIncludes(1, 
            new String[] {"form_plain_button", "form_section_spacing"},
            new int[] {4, 5},
            new int[] {R.layout.form_plain_button, R.layout.form_section_spacing});
        sIncludes.setIncludes(2, 
            new String[] {"form_plain_button"},
            new int[] {13},
            new int[] {R.layout.form_plain_button});
        sIncludes.setIncludes(3, 
            new String[] {"form_section_spacing", "form_plain_button"},
            new int[] {14, 15},
            new int[] {R.layout.form_section_spacing, R.layout.form_plain_button});
        // Views that are neither includes nor containers but still need a field are found by
        // resource id and placed in slots 16 to 18: the two guidelines and the sign-in Button.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guideline_left, 16);
        sViewsWithIds.put(R.id.guideline_right, 17);
        sViewsWithIds.put(R.id.signInButton, 18);
    }
    /**
     * Slot 0 of the mapped array; this class only uses it to clear its tag.
     */
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * The four spacing bindings are held only in this class; they are contained, invalidated and
     * flushed like the buttons but have no change flag of their own.
     */
    @Nullable
    private final co.tellenia.databinding.FormSectionSpacingBinding firstSpacing;
    @Nullable
    private final co.tellenia.databinding.FormSectionSpacingBinding secondSpacing;
    @Nullable
    private final co.tellenia.databinding.FormSectionSpacingBinding middleSpacing;
    @Nullable
    private final co.tellenia.databinding.FormSectionSpacingBinding lastSpacing;

    /**
     * Maps the inflated tree under root into the 19-slot array before delegating, so the private
     * constructor only casts and wires slots.
     */
    public SettingsFormBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    /**
     * The 8 passed to the superclass is the number of local field ids, matching cases 0 to 7 in
     * onFieldChange and flag bits 0x1 to 0x80. Each cast index must agree with the slot assigned
     * in the static block, or the cast fails or a field receives the wrong view.
     */
    private SettingsFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 8
            , (co.tellenia.databinding.FormPlainButtonBinding) bindings[10]
            , (android.widget.LinearLayout) bindings[1]
            , (co.tellenia.databinding.FormPlainButtonBinding) bindings[4]
            , (co.tellenia.databinding.FormPlainButtonBinding) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[16]
            , (androidx.constraintlayout.widget.Guideline) bindings[17]
            , (co.tellenia.databinding.FormPlainButtonBinding) bindings[7]
            , (co.tellenia.databinding.FormPlainButtonBinding) bindings[13]
            , (android.widget.FrameLayout) bindings[2]
            , (co.tellenia.databinding.FormPlainButtonBinding) bindings[8]
            , (co.tellenia.databinding.FormPlainButtonBinding) bindings[6]
            , (android.widget.Button) bindings[18]
            , (co.tellenia.databinding.FormPlainButtonBinding) bindings[15]
            , (android.widget.LinearLayout) bindings[3]
            );
        // setContainedBinding marks each child as owned by this binding, so a child's own rebind
        // request is routed to this parent and run from executeBindingsOn.
        setContainedBinding(this.bugReportButton);
        // Clearing the tag removes the marker mapBindings read to locate this container; the same
        // is done for each container and the root.
        this.changePassswordSection.setTag(null);
        setContainedBinding(this.changePasswordButton);
        setContainedBinding(this.contactUsButton);
        setContainedBinding(this.instagramButton);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstSpacing = (co.tellenia.databinding.FormSectionSpacingBinding) bindings[9];
        setContainedBinding(this.firstSpacing);
        this.secondSpacing = (co.tellenia.databinding.FormSectionSpacingBinding) bindings[12];
        setContainedBinding(this.secondSpacing);
        this.middleSpacing = (co.tellenia.databinding.FormSectionSpacingBinding) bindings[5];
        setContainedBinding(this.middleSpacing);
        this.lastSpacing = (co.tellenia.databinding.FormSectionSpacingBinding) bindings[14];
        setContainedBinding(this.lastSpacing);
        setContainedBinding(this.merchantPortalButton);
        this.merchantPortalSection.setTag(null);
        setContainedBinding(this.rateButton);
        setContainedBinding(this.shareButton);
        setContainedBinding(this.signOutButton);
        this.signOutSection.setTag(null);
        // setRootTag links the root view to this binding, which lets a later bind or
        // DataBindingUtil.getBinding on that view return it.
        setRootTag(root);
        // Starts the first pass: bit 8 is set, so the first executeBindings writes every label.
        invalidateAll();
    }

    /**
     * Assigns 0x100 instead of OR-ing it, which drops any pending child bits; the child
     * invalidateAll calls and the full rebind cover them. requestRebind schedules executeBindings
     * rather than running it here.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        changePasswordButton.invalidateAll();
        middleSpacing.invalidateAll();
        shareButton.invalidateAll();
        instagramButton.invalidateAll();
        rateButton.invalidateAll();
        firstSpacing.invalidateAll();
        bugReportButton.invalidateAll();
        contactUsButton.invalidateAll();
        secondSpacing.invalidateAll();
        merchantPortalButton.invalidateAll();
        lastSpacing.invalidateAll();
        signOutButton.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true as soon as this binding's own flags or any child has work. The flags are read
     * under the same lock that executeBindings uses to clear them, and the children are checked in
     * a fixed order that stops at the first true.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (changePasswordButton.hasPendingBindings()) {
            return true;
        }
        if (middleSpacing.hasPendingBindings()) {
            return true;
        }
        if (shareButton.hasPendingBindings()) {
            return true;
        }
        if (instagramButton.hasPendingBindings()) {
            return true;
        }
        if (rateButton.hasPendingBindings()) {
            return true;
        }
        if (firstSpacing.hasPendingBindings()) {
            return true;
        }
        if (bugReportButton.hasPendingBindings()) {
            return true;
        }
        if (contactUsButton.hasPendingBindings()) {
            return true;
        }
        if (secondSpacing.hasPendingBindings()) {
            return true;
        }
        if (merchantPortalButton.hasPendingBindings()) {
            return true;
        }
        if (lastSpacing.hasPendingBindings()) {
            return true;
        }
        if (signOutButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Passes the owner to the superclass and then to each of the twelve children, so every
     * included binding observes with the same owner.
     */
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        changePasswordButton.setLifecycleOwner(lifecycleOwner);
        middleSpacing.setLifecycleOwner(lifecycleOwner);
        shareButton.setLifecycleOwner(lifecycleOwner);
        instagramButton.setLifecycleOwner(lifecycleOwner);
        rateButton.setLifecycleOwner(lifecycleOwner);
        firstSpacing.setLifecycleOwner(lifecycleOwner);
        bugReportButton.setLifecycleOwner(lifecycleOwner);
        contactUsButton.setLifecycleOwner(lifecycleOwner);
        secondSpacing.setLifecycleOwner(lifecycleOwner);
        merchantPortalButton.setLifecycleOwner(lifecycleOwner);
        lastSpacing.setLifecycleOwner(lifecycleOwner);
        signOutButton.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Routes a change from local field ids 0 to 7 to the handler for that child; any other id
     * yields false and leaves the binding clean.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeContactUsButton((co.tellenia.databinding.FormPlainButtonBinding) object, fieldId);
            case 1 :
                return onChangeShareButton((co.tellenia.databinding.FormPlainButtonBinding) object, fieldId);
            case 2 :
                return onChangeChangePasswordButton((co.tellenia.databinding.FormPlainButtonBinding) object, fieldId);
            case 3 :
                return onChangeBugReportButton((co.tellenia.databinding.FormPlainButtonBinding) object, fieldId);
            case 4 :
                return onChangeSignOutButton((co.tellenia.databinding.FormPlainButtonBinding) object, fieldId);
            case 5 :
                return onChangeRateButton((co.tellenia.databinding.FormPlainButtonBinding) object, fieldId);
            case 6 :
                return onChangeInstagramButton((co.tellenia.databinding.FormPlainButtonBinding) object, fieldId);
            case 7 :
                return onChangeMerchantPortalButton((co.tellenia.databinding.FormPlainButtonBinding) object, fieldId);
        }
        return false;
    }
    /**
     * A change counts only when fieldId is BR._all, meaning the child reports all of its
     * properties as changed. The bit is then set under the lock and true is returned so the
     * framework requests a rebind. A specific fieldId returns false and sets nothing. The seven
     * handlers below follow the same pattern, each with its own bit.
     */
    private boolean onChangeContactUsButton(co.tellenia.databinding.FormPlainButtonBinding ContactUsButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShareButton(co.tellenia.databinding.FormPlainButtonBinding ShareButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChangePasswordButton(co.tellenia.databinding.FormPlainButtonBinding ChangePasswordButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBugReportButton(co.tellenia.databinding.FormPlainButtonBinding BugReportButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSignOutButton(co.tellenia.databinding.FormPlainButtonBinding SignOutButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRateButton(co.tellenia.databinding.FormPlainButtonBinding RateButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInstagramButton(co.tellenia.databinding.FormPlainButtonBinding InstagramButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMerchantPortalButton(co.tellenia.databinding.FormPlainButtonBinding MerchantPortalButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and zeroes mDirtyFlags in one locked step, so a change arriving while views are being
     * written sets a fresh bit for the next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only bit 8 writes the labels and separator flags. For example, after the share button
        // reports a change the copied word is 0x2; 0x2 & 0x100 is 0, so no text is set here, but
        // every child is still flushed below.
        if ((dirtyFlags & 0x100L) != 0) {
                this.bugReportButton.setText("Report Bugs");
                this.changePasswordButton.setText("Change Your Password");
                this.changePasswordButton.setHideSeparator(true);
                this.contactUsButton.setText("Contact Us");
                this.contactUsButton.setHideSeparator(true);
                this.instagramButton.setText("Follow us on Instagram");
                this.merchantPortalButton.setText("Merchant Portal");
                this.merchantPortalButton.setHideSeparator(true);
                this.rateButton.setText("Rate Tellenia App");
                this.rateButton.setHideSeparator(true);
                this.shareButton.setText("Share Tellenia with friends");
                this.signOutButton.setText("Sign Out");
                this.signOutButton.setHideSeparator(true);
        }
        // executeBindingsOn runs each child's pending bindings within this pass; a child with
        // nothing pending returns without work.
        executeBindingsOn(changePasswordButton);
        executeBindingsOn(middleSpacing);
        executeBindingsOn(shareButton);
        executeBindingsOn(instagramButton);
        executeBindingsOn(rateButton);
        executeBindingsOn(firstSpacing);
        executeBindingsOn(bugReportButton);
        executeBindingsOn(contactUsButton);
        executeBindingsOn(secondSpacing);
        executeBindingsOn(merchantPortalButton);
        executeBindingsOn(lastSpacing);
        executeBindingsOn(signOutButton);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contactUsButton
        flag 1 (0x2L): shareButton
        flag 2 (0x4L): changePasswordButton
        flag 3 (0x8L): bugReportButton
        flag 4 (0x10L): signOutButton
        flag 5 (0x20L): rateButton
        flag 6 (0x40L): instagramButton
        flag 7 (0x80L): merchantPortalButton
        flag 8 (0x100L): invalidateAll
    flag mapping end*/
}
