package co.tellenia.views.form;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import co.tellenia.databinding.FormRoundedButtonBinding;

/**
 * Root of the form_rounded_button layout.
 */
public class FormRoundedButton extends RelativeLayout {

    public FormRoundedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * While loading, the progress bar shows in place of the text.
     */
    public void setLoading(boolean loading) {
        FormRoundedButtonBinding binding = DataBindingUtil.getBinding(this);
        binding.progressBar.setVisibility(loading ? VISIBLE : GONE);
        binding.textview.setVisibility(loading ? INVISIBLE : VISIBLE);
    }
}
