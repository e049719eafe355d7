package co.tellenia.views.form;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import co.tellenia.databinding.FormTextViewBinding;

/**
 * Root of the form_text_view layout.
 */
public class FormTextView extends LinearLayout {

    public FormTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getTextView() {
        return DataBindingUtil.<FormTextViewBinding>getBinding(this).textview;
    }
}
