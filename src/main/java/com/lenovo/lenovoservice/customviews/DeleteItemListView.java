package com.lenovo.lenovoservice.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list whose rows show a delete button after a long press; while one shows, a tap only hides it.
 */
public class DeleteItemListView extends ListView {
    /** True while a row shows its delete button. */
    public boolean isDeleteShown;

    public DeleteItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** False while a delete button shows: the tap only dismisses it. */
    public boolean canClick() {
        return !isDeleteShown;
    }

    /** Hides any delete button. */
    public void turnToNormal() {
        isDeleteShown = false;
        invalidateViews();
    }
}
