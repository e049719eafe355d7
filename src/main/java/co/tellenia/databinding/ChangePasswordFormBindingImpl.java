/*
 * Wires the change-password form to its six included child bindings and keeps them in step.
 * Construction maps the included layouts into an array, hands them to the parent and registers
 * each one as a contained binding. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings all fan out to the six children, while mDirtyFlags tracks this binding's own
 * state. Bit 0x40 means a full refresh, and only then are the fixed labels, input types and button
 * color pushed into the children. Bits 0x1 to 0x20 only record that a child reported a change.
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

public class ChangePasswordFormBindingImpl extends ChangePasswordFormBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // There are seven slots. Slot 0 is the root LinearLayout, and the includes under it fill slots
    // 1 to 6 in the order email, code, old, new, confirm, submit.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    sIncludes.setIncludes(0, 
            new String[] {"form_text_input", "form_text_input", "form_text_input", "form_text_input", "form_text_input", "form_rounded_button"},
            new int[] {1, 2, 3, 4, 5, 6},
            new int[] {R.layout.form_text_input, R.layout.form_text_input, R.layout.form_text_input, R.layout.form_text_input, R.layout.form_text_input, R.layout.form_rounded_button});
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;

  public ChangePasswordFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  /**
   * The slot order differs from the parent's argument order, so bindings[2] becomes codeInput and
   * bindings[1] becomes emailInput. The local field count of 6 gives one observed slot per child.
   */
  private ChangePasswordFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 6
        , (co.tellenia.databinding.FormTextInputBinding) bindings[2]
        , (co.tellenia.databinding.FormTextInputBinding) bindings[5]
        , (co.tellenia.databinding.FormTextInputBinding) bindings[1]
        , (co.tellenia.databinding.FormTextInputBinding) bindings[4]
        , (co.tellenia.databinding.FormTextInputBinding) bindings[3]
        , (co.tellenia.databinding.FormRoundedButtonBinding) bindings[6]
        );
    // setContainedBinding links each child to this binding, so a rebind a child requests goes
    // through this one.
    setContainedBinding(this.codeInput);
    setContainedBinding(this.confirmNewPasswordInput);
    setContainedBinding(this.emailInput);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setContainedBinding(this.newPasswordInput);
    setContainedBinding(this.oldPasswordInput);
    setContainedBinding(this.submitButton);
    setRootTag(root);
    // Overwrites the all-ones starting value of mDirtyFlags with 0x40 and invalidates each child,
    // so the first pass applies the labels and input types.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0x40 is set here, not the child bits, because each child is invalidated
        // directly just below.
        mDirtyFlags = 0x40L;
    }
    emailInput.invalidateAll();
    codeInput.invalidateAll();
    oldPasswordInput.invalidateAll();
    newPasswordInput.invalidateAll();
    confirmNewPasswordInput.invalidateAll();
    submitButton.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Checks this binding's own flags first, under the lock. It then checks each child in turn and
    // returns true at the first one with work pending.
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
    if (oldPasswordInput.hasPendingBindings()) {
        return true;
    }
    if (newPasswordInput.hasPendingBindings()) {
        return true;
    }
    if (confirmNewPasswordInput.hasPendingBindings()) {
        return true;
    }
    if (submitButton.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // Each child gets the same owner as this binding, so all of them observe under one lifecycle.
    super.setLifecycleOwner(lifecycleOwner);
    emailInput.setLifecycleOwner(lifecycleOwner);
    codeInput.setLifecycleOwner(lifecycleOwner);
    oldPasswordInput.setLifecycleOwner(lifecycleOwner);
    newPasswordInput.setLifecycleOwner(lifecycleOwner);
    confirmNewPasswordInput.setLifecycleOwner(lifecycleOwner);
    submitButton.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId picks the child: 0 new, 1 confirm, 2 old, 3 code, 4 submit, 5 email. These ids
    // differ from the bindings array slots, and any other id returns false.
    switch (localFieldId) {
      case 0 :
        return onChangeNewPasswordInput((co.tellenia.databinding.FormTextInputBinding) object, fieldId);
      case 1 :
        return onChangeConfirmNewPasswordInput((co.tellenia.databinding.FormTextInputBinding) object, fieldId);
      case 2 :
        return onChangeOldPasswordInput((co.tellenia.databinding.FormTextInputBinding) object, fieldId);
      case 3 :
        return onChangeCodeInput((co.tellenia.databinding.FormTextInputBinding) object, fieldId);
      case 4 :
        return onChangeSubmitButton((co.tellenia.databinding.FormRoundedButtonBinding) object, fieldId);
      case 5 :
        return onChangeEmailInput((co.tellenia.databinding.FormTextInputBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeNewPasswordInput(co.tellenia.databinding.FormTextInputBinding NewPasswordInput, int fieldId) {
    // Only a change of the whole child (BR._all) marks bit 0x1; any other field id returns false
    // and leaves the flags alone. The five handlers below follow the same pattern, each with its
    // own bit.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeConfirmNewPasswordInput(co.tellenia.databinding.FormTextInputBinding ConfirmNewPasswordInput, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeOldPasswordInput(co.tellenia.databinding.FormTextInputBinding OldPasswordInput, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeCodeInput(co.tellenia.databinding.FormTextInputBinding CodeInput, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeSubmitButton(co.tellenia.databinding.FormRoundedButtonBinding SubmitButton, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeEmailInput(co.tellenia.databinding.FormTextInputBinding EmailInput, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flags are copied and cleared under the lock, so a change that arrives while the bindings
    // run sets a fresh bit for the next pass instead of being wiped.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // For example, after a newPasswordInput change alone, dirtyFlags is 0x1 and 0x1 & 0x40 is 0,
    // so the labels are not reapplied. After invalidateAll it is 0x40 and they are.
    if ((dirtyFlags & 0x40L) != 0) {
      this.codeInput.setLabel("4-digit Email Code");
      // The code field gets the number input class with the decimal flag rather than a text class.
      this.codeInput.setInputType(android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL|android.text.InputType.TYPE_CLASS_NUMBER);
      this.confirmNewPasswordInput.setLabel("Confirm New Password");
      // Password variation with text class gives masked text entry; the email field gets the email
      // variation of the text class.
      this.confirmNewPasswordInput.setInputType(android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD|android.text.InputType.TYPE_CLASS_TEXT);
      this.emailInput.setLabel("Email");
      this.emailInput.setInputType(android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS|android.text.InputType.TYPE_CLASS_TEXT);
      this.newPasswordInput.setLabel("New Password");
      this.newPasswordInput.setInputType(android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD|android.text.InputType.TYPE_CLASS_TEXT);
      this.oldPasswordInput.setLabel("Old Password");
      this.oldPasswordInput.setInputType(android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD|android.text.InputType.TYPE_CLASS_TEXT);
      // The color is read from the resources of the root view's context each time this block runs.
      this.submitButton.setColor(androidx.databinding.ViewDataBinding.getColorFromResource(getRoot(), R.color.colorPrimary));
    }
    // Each child runs its own pending bindings on every pass, whatever bits were set here.
    executeBindingsOn(emailInput);
    executeBindingsOn(codeInput);
    executeBindingsOn(oldPasswordInput);
    executeBindingsOn(newPasswordInput);
    executeBindingsOn(confirmNewPasswordInput);
    executeBindingsOn(submitButton);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): newPasswordInput
      flag 1 (0x2L): confirmNewPasswordInput
      flag 2 (0x4L): oldPasswordInput
      flag 3 (0x8L): codeInput
      flag 4 (0x10L): submitButton
      flag 5 (0x20L): emailInput
      flag 6 (0x40L): null
    flag mapping end*/
}
