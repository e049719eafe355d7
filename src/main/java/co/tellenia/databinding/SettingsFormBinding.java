/*
 * Binding for the settings_form layout. Eight of its fourteen fields are FormPlainButtonBinding
 * objects, nested bindings for included button layouts, rather than plain views. The rest are
 * LinearLayout and FrameLayout sections, two ConstraintLayout Guidelines and one Button. The
 * inflate overloads pass the settings_form id to ViewDataBinding.inflateInternal, using
 * DataBindingUtil's default component unless one is given. bind wraps a view already inflated from
 * this layout. A subclass builds the nested bindings and views and hands them all to the protected
 * constructor.
 */
package co.tellenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.tellenia.R;

public abstract class SettingsFormBinding extends ViewDataBinding {
    /**
     * A nested binding, not a view: its inner views are reached through its own fields, and its
     * root view through getRoot().
     */
    @NonNull
    public final FormPlainButtonBinding bugReportButton;

    @NonNull
    public final LinearLayout changePassswordSection;

    @NonNull
    public final FormPlainButtonBinding changePasswordButton;

    @NonNull
    public final FormPlainButtonBinding contactUsButton;

    /**
     * A Guideline is an invisible positioning aid, so changing it moves the views constrained to
     * it rather than showing anything.
     */
    @NonNull
    public final Guideline guidelineLeft;

    @NonNull
    public final Guideline guidelineRight;

    @NonNull
    public final FormPlainButtonBinding instagramButton;

    @NonNull
    public final FormPlainButtonBinding merchantPortalButton;

    @NonNull
    public final FrameLayout merchantPortalSection;

    @NonNull
    public final FormPlainButtonBinding rateButton;

    @NonNull
    public final FormPlainButtonBinding shareButton;

    /**
     * The one plain Button among the buttons; the others are nested FormPlainButtonBinding
     * instances.
     */
    @NonNull
    public final Button signInButton;

    @NonNull
    public final FormPlainButtonBinding signOutButton;

    @NonNull
    public final LinearLayout signOutSection;

    /**
     * Parameters are in alphabetical field order. Eight share the FormPlainButtonBinding type, so
     * if a caller swaps two of them the code still compiles but the buttons are crossed.
     */
    protected SettingsFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  FormPlainButtonBinding bugReportButton,
                                  LinearLayout changePassswordSection,
                                  FormPlainButtonBinding changePasswordButton,
                                  FormPlainButtonBinding contactUsButton, Guideline guidelineLeft,
                                  Guideline guidelineRight, FormPlainButtonBinding instagramButton,
                                  FormPlainButtonBinding merchantPortalButton,
                                  FrameLayout merchantPortalSection, FormPlainButtonBinding rateButton,
                                  FormPlainButtonBinding shareButton, Button signInButton,
                                  FormPlainButtonBinding signOutButton, LinearLayout signOutSection) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bugReportButton = bugReportButton;
        this.changePassswordSection = changePassswordSection;
        this.changePasswordButton = changePasswordButton;
        this.contactUsButton = contactUsButton;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.instagramButton = instagramButton;
        this.merchantPortalButton = merchantPortalButton;
        this.merchantPortalSection = merchantPortalSection;
        this.rateButton = rateButton;
        this.shareButton = shareButton;
        this.signInButton = signInButton;
        this.signOutButton = signOutButton;
        this.signOutSection = signOutSection;
    }

    @NonNull
    public static SettingsFormBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with the default component; the inflated root has no parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SettingsFormBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot) {
        // root supplies layout params; when attachToRoot is true the view is also added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    @NonNull
    public static SettingsFormBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot,
                                              @Nullable Object component) {
        // The settings_form id selects the XML; the component is passed through and may be null.
        return ViewDataBinding.<SettingsFormBinding>inflateInternal(inflater, R.layout.settings_form, root, attachToRoot, component);
    }


    @Deprecated
    @NonNull
    public static SettingsFormBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable Object component) {
        // Same as the four-argument form with a null root and attachToRoot false.
        return ViewDataBinding.<SettingsFormBinding>inflateInternal(inflater, R.layout.settings_form, null, false, component);
    }


    public static SettingsFormBinding bind(@NonNull View view) {
        // Supplies the default component so callers need not pass one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SettingsFormBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from settings_form, since the lookup is keyed by
        // that layout id.
        return (SettingsFormBinding)bind(component, view, R.layout.settings_form);
    }
}
