/*
 * Compound view that inflates search_item into itself and exposes only the inner search Button's
 * label and click listener.
 */
package cysato.esheeqapporiginal;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

public class SearchButton extends RelativeLayout {
    private Button button;
    public SearchButton(Context context) {
        super(context);

        init(context, null);
    }

    public SearchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.search_item, this, true);
        // Get reference to the Button
        button = findViewById(R.id.search_button);
        if (attrs != null) {
            // Reads the label through the HomeButton styleable, so the same buttonText attribute
            // configures both views.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeButton);
            String buttonText = typedArray.getString(R.styleable.HomeButton_buttonText);

            button.setText(buttonText);
            typedArray.recycle();
        } else {
            // Used when the view is built from code without attributes; setButtonText can replace
            // it.
            button.setText("Default Text");
        }
    }
    /**
     * Forwards clicks to the inner button instead of the layout around it.
     */
    public void setOnClickListener(OnClickListener listener) {
        button.setOnClickListener(listener);
    }
    public void setButtonText(String text) {
        button.setText(text);
    }
}
