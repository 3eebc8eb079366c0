package lenovo.chatservice.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lenovo.chatservice.R;

/**
 * A screen's title bar: a back button, the title, and an optional "more" image or text on the right,
 * over a thin bottom line.
 */
public class TemplateTitle extends LinearLayout {
    private final ImageView backView;
    private final TextView titleView;
    private final ImageView moreImgView;
    private final TextView moreTextView;
    private final View bottomLine;

    public TemplateTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int size = (int) (44 * getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, size));
        backView = new ImageView(context);
        backView.setImageResource(R.drawable.icon_back);
        backView.setScaleType(ImageView.ScaleType.CENTER);
        bar.addView(backView, new LayoutParams(size, size));
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setGravity(Gravity.CENTER);
        bar.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        moreImgView = new ImageView(context);
        moreImgView.setScaleType(ImageView.ScaleType.CENTER);
        moreImgView.setVisibility(GONE);
        bar.addView(moreImgView, new LayoutParams(size, size));
        moreTextView = new TextView(context);
        moreTextView.setVisibility(GONE);
        bar.addView(moreTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        bottomLine = new View(context);
        bottomLine.setBackgroundColor(Color.parseColor("#dddddd"));
        addView(bottomLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof android.app.Activity) {
                    ((android.app.Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleBottomLineVisibility(int visibility) {
        bottomLine.setVisibility(visibility);
    }

    public void setBackground(int color) {
        setBackgroundColor(color);
    }

    public void setBackListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setbackImg(int resId) {
        backView.setImageResource(resId);
    }

    public void setMoreImg(int resId) {
        moreImgView.setImageResource(resId);
        moreImgView.setVisibility(VISIBLE);
    }

    public void setMoreImgAction(OnClickListener listener) {
        moreImgView.setOnClickListener(listener);
    }

    public void setMoreBtnVisibility(int visibility) {
        moreImgView.setVisibility(visibility);
    }

    public void setMoreBtnClickable(boolean clickable) {
        moreImgView.setClickable(clickable);
        moreImgView.setEnabled(clickable);
    }

    public void setMoreTextContext(String text) {
        moreTextView.setText(text);
    }

    public void setMoreTextAction(OnClickListener listener) {
        moreTextView.setOnClickListener(listener);
    }

    public void setMoreTextVisibility(int visibility) {
        moreTextView.setVisibility(visibility);
    }
}
