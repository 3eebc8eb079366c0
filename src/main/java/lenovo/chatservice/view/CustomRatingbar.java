/*
 * A horizontal row of five star glyphs shows a whole rating from 0 to 5: setStar clamps the value,
 * then colours the first rating stars amber and the rest grey. The constructor builds the stars
 * and lights all five. Each star's tap handler sets the rating to its own position and reports it
 * to the listener, but only while the bar is enabled and not click-only. setRating takes the
 * rating as text and goes through the same clamp.
 */
package lenovo.chatservice.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Five stars, all lit at first; unless it only shows a rating, a tap on a star sets the rating to it.
 */
public class CustomRatingbar extends LinearLayout {
    private static final int STARS = 5;
    private int rating;
    private boolean clickOnly;
    private OnRatingBarChangeListener listener;

    public CustomRatingbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 1; i <= STARS; i++) {
            TextView star = new TextView(context);
            star.setText("★");
            star.setTextSize(22);
            star.setGravity(Gravity.CENTER);
            // The value is 1-based, so a tap on the third star gives rating 3.
            final int value = i;
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEnabled() && !clickOnly) {
                        setStar(value);
                        if (listener != null) {
                            listener.onRatingChanged(value);
                        }
                    }
                }
            });
            addView(star);
        }
        setStar(STARS);
    }

    /** True: the stars only show the rating and can't be tapped. */
    public void setClickOnly(boolean clickOnly) {
        this.clickOnly = clickOnly;
    }

    /**
     * The text is parsed and rounded: "3.6" gives 4, and "7" is clamped to 5. Text that doesn't
     * parse gives 0, and so does null, which parseDouble rejects with an exception.
     */
    public void setRating(String rating) {
        try {
            setStar((int) Math.round(Double.parseDouble(rating)));
        } catch (RuntimeException e) {
            setStar(0);
        }
    }

    public int getRating() {
        return rating;
    }

    /**
     * Child i is lit while i < rating, so rating 2 lights children 0 and 1 and greys the other
     * three.
     */
    private void setStar(int value) {
        rating = Math.max(0, Math.min(STARS, value));
        for (int i = 0; i < STARS; i++) {
            ((TextView) getChildAt(i)).setTextColor(i < rating ? Color.parseColor("#ffb300") : Color.parseColor("#dddddd"));
        }
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    public interface OnRatingBarChangeListener {
        void onRatingChanged(int rating);
    }
}
