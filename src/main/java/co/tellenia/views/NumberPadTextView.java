/*
 * A text view for number-pad keys that centres its text and draws it white at 32sp. Because init
 * runs after super, these values replace any gravity, size or colour given in XML.
 */
package co.tellenia.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class NumberPadTextView extends AppCompatTextView {

    /**
     * Constructor
     */
    public NumberPadTextView(Context context) {
        super(context);
        this.init();
    }
    public NumberPadTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    /**
     * Init
     */
    private void init() {

        // Setup view
        this.setGravity(Gravity.CENTER);
        // This overload takes the size in scaled pixels, so it follows the user's font scale.
        this.setTextSize(32f);
        this.setTextColor(Color.WHITE);
    }
}
