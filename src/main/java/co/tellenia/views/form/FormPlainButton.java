package co.tellenia.views.form;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root of the form_plain_button layout: a text row over a separator.
 */
public class FormPlainButton extends RelativeLayout {

    public FormPlainButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
