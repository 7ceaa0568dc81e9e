/*
 * Compound view that wraps a Button and a ProgressBar inflated from home_button, taking its label
 * from the buttonText attribute. setTimer puts the button into a disabled, dimmed loading state,
 * and a CountDownTimer restores it when the delay ends. cancelTimer restores it at once. At most
 * one timer is kept, because each new setTimer cancels the previous one.
 */
package cysato.esheeqapporiginal;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class HomeButton extends RelativeLayout {

    private Button button;
    private ProgressBar progressBar;
    /**
     * Current countdown; null until a timer starts and again after cancelTimer.
     */
    private CountDownTimer countDownTimer;

    public HomeButton(Context context) {
        super(context);
        init(context, null);
    }

    public HomeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.home_button, this, true);

        button = findViewById(R.id.custom_button);
        progressBar = findViewById(R.id.progress_bar_button);

        if (attrs != null) {
            // The TypedArray is recycled right after the label is read, as the framework requires.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeButton);
            String buttonText = typedArray.getString(R.styleable.HomeButton_buttonText);
            button.setText(buttonText);
            typedArray.recycle();
        } else {
            button.setText("Default Text");
        }
    }

    /**
     * Overrides the container's listener, so clicks go to the inner button only; while a timer has
     * it disabled, clicks are ignored.
     */
    public void setOnClickListener(OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    private void showLoading() {
        button.setEnabled(false);
        button.setAlpha(0.4f);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        button.setEnabled(true);
        button.setAlpha(1f);
        progressBar.setVisibility(View.GONE);
    }

    public void setTimer(int delaySeconds) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        showLoading();

        // Seconds become milliseconds as a long, so large values don't overflow int; setTimer(5)
        // gives 5000 ms. Zero or less ends almost at once.
        countDownTimer = new CountDownTimer(delaySeconds * 1000L, 1000) {
            // Ticks every second, but nothing is updated per tick.
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                hideLoading();
            }
        }.start();
    }

    public void setButtonText(String text) {
        button.setText(text);
    }

    /**
     * Restores the button even when no timer was running.
     */
    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        hideLoading();
    }
}
