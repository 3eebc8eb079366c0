/*
 * Builds a title bar in code: a vertical layout holds a bar 44 dp high with a 1-pixel grey line
 * under it. From left to right the bar holds the back button, the title stretched over the space
 * left, the "more" image button and the "more" text. Both "more" views start hidden and show only
 * when the screen calls setMoreImg or setMoreTextVisibility. The back button finishes the hosting
 * Activity unless setBackListener replaces that action, and setMoreImg picks the word beside the
 * image by its image resource.
 */
package lenovo.chatservice.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lenovo.chatservice.R;

/**
 * A screen's title bar: a back button (left out where the layout sets showBack false), the title,
 * and an optional "more" image or text on the right, over a thin bottom line. Each button shows a
 * word beside its image, saying what a tap does.
 */
public class TemplateTitle extends LinearLayout {
    private final LinearLayout backLayout;
    private final ImageView backView;
    private final TextView backWord;
    private final TextView titleView;
    private final LinearLayout moreImgLayout;
    private final ImageView moreImgView;
    private final TextView moreImgWord;
    private final TextView moreTextView;
    private final View bottomLine;

    public TemplateTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        // The bar and both buttons are 44 dp high, which is 132 pixels at density 3.
        int size = (int) (44 * density);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, size));
        backView = new ImageView(context);
        backView.setImageResource(R.drawable.icon_back);
        backWord = new TextView(context);
        backWord.setText("返回");
        backLayout = button(backView, backWord, density);
        bar.addView(backLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, size));
        // showBack comes from the layout's attributes and defaults to true; the TypedArray is
        // recycled as soon as it has been read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TemplateTitle);
        backLayout.setVisibility(typedArray.getBoolean(R.styleable.TemplateTitle_showBack, true) ? VISIBLE : GONE);
        typedArray.recycle();
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 gives the title all the width the buttons leave, and its centre
        // gravity centres the text within that width.
        bar.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        moreImgView = new ImageView(context);
        moreImgWord = new TextView(context);
        moreImgLayout = button(moreImgView, moreImgWord, density);
        moreImgLayout.setVisibility(GONE);
        bar.addView(moreImgLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, size));
        moreTextView = new TextView(context);
        moreTextView.setVisibility(GONE);
        moreTextView.setPadding((int) (8 * density), 0, (int) (12 * density), 0);
        bar.addView(moreTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        bottomLine = new View(context);
        bottomLine.setBackgroundColor(Color.parseColor("#dddddd"));
        // The line is one pixel high whatever the density.
        addView(bottomLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        backLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a context that is an Activity can be finished; with any other context a tap
                // does nothing until setBackListener sets an action.
                if (getContext() instanceof android.app.Activity) {
                    ((android.app.Activity) getContext()).finish();
                }
            }
        });
    }

    /** A tappable image with its word beside it. */
    private LinearLayout button(ImageView image, TextView word, float density) {
        LinearLayout button = new LinearLayout(getContext());
        button.setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp of padding on either side widens the tap target beyond the 20 dp image.
        button.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        button.addView(image, new LayoutParams((int) (20 * density), (int) (20 * density)));
        word.setTextColor(Color.parseColor("#333333"));
        word.setPadding((int) (4 * density), 0, 0, 0);
        button.addView(word, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    /** What a tap on the "more" button does, by the image the screen gives it. */
    private static String wordFor(int resId) {
        // Each known icon gives its own word, and both video icons give the same one. Any other
        // resource gives "", which leaves only the image.
        if (resId == R.drawable.title_search) {
            return "搜索";
        } else if (resId == R.drawable.icon_scan_code_normal) {
            return "扫一扫";
        } else if (resId == R.drawable.icon_collect) {
            return "收藏";
        } else if (resId == R.drawable.icon_collect_true) {
            return "已收藏";
        } else if (resId == R.drawable.video_icon_true || resId == R.drawable.video_icon_false) {
            return "视频";
        }
        return "";
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
        // The button words follow the title colour; the "more" text keeps its own.
        backWord.setTextColor(color);
        moreImgWord.setTextColor(color);
    }

    public void setTitleBottomLineVisibility(int visibility) {
        bottomLine.setVisibility(visibility);
    }

    public void setBackground(int color) {
        setBackgroundColor(color);
    }

    public void setBackListener(OnClickListener listener) {
        // This replaces the default finish action rather than adding to it.
        backLayout.setOnClickListener(listener);
    }

    public void setbackImg(int resId) {
        backView.setImageResource(resId);
    }

    public void setMoreImg(int resId) {
        moreImgView.setImageResource(resId);
        // Setting an image always shows the button, even after setMoreBtnVisibility has hidden it.
        moreImgWord.setText(wordFor(resId));
        moreImgLayout.setVisibility(VISIBLE);
    }

    public void setMoreImgAction(OnClickListener listener) {
        moreImgLayout.setOnClickListener(listener);
    }

    public void setMoreBtnVisibility(int visibility) {
        moreImgLayout.setVisibility(visibility);
    }

    public void setMoreBtnClickable(boolean clickable) {
        // Both flags change together, because a disabled view does not deliver taps to its
        // listener.
        moreImgLayout.setClickable(clickable);
        moreImgLayout.setEnabled(clickable);
    }

    public void setMoreTextContext(String text) {
        // This sets the text only; the view stays hidden until setMoreTextVisibility shows it.
        moreTextView.setText(text);
    }

    public void setMoreTextAction(OnClickListener listener) {
        moreTextView.setOnClickListener(listener);
    }

    public void setMoreTextVisibility(int visibility) {
        moreTextView.setVisibility(visibility);
    }
}
