package co.tellenia.views.form;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import co.tellenia.databinding.FormTextInputBinding;

/**
 * Root of the form_text_input layout: a label over a text field.
 */
public class FormTextInput extends LinearLayout {

    public FormTextInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditText getEditText() {
        return DataBindingUtil.<FormTextInputBinding>getBinding(this).editText;
    }
}
