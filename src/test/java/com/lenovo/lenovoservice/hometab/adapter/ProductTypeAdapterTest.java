package com.lenovo.lenovoservice.hometab.adapter;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProductTypeAdapterTest {

    @Test
    public void stationTypeNamesMapToTheirGroupAndRow() {
        assertArrayEquals(new int[]{0, 1}, ProductTypeAdapter.getPositions("台式"));
        assertArrayEquals(new int[]{1, 0}, ProductTypeAdapter.getPositions("ThinkPad"));
        assertArrayEquals(new int[]{3, 3}, ProductTypeAdapter.getPositions("光墨打印机"));
        assertArrayEquals(new int[]{-1, -1}, ProductTypeAdapter.getPositions("unknown"));
    }

    @Test
    public void childRowsShowTheArrayNameAndMarkTheSelection() {
        Context context = RuntimeEnvironment.getApplication();
        String[] thinkSeries = context.getResources().getStringArray(R.array.think_series);
        ProductTypeAdapter adapter = new ProductTypeAdapter(context, thinkSeries,
                new int[]{R.drawable.thinkpad}, false, ProductTypeAdapter.TYPE_THINK);
        adapter.setSelected(1);
        FrameLayout parent = new FrameLayout(context);

        TextView selected = (TextView) adapter.getView(1, null, parent).findViewById(R.id.text_productParent);
        TextView other = (TextView) adapter.getView(0, null, parent).findViewById(R.id.text_productParent);

        assertEquals(thinkSeries[1], selected.getText().toString());
        assertEquals(context.getResources().getColor(R.color.red_bg_normal), selected.getCurrentTextColor());
        assertEquals(context.getResources().getColor(R.color.black_333_text), other.getCurrentTextColor());
        assertEquals("ThinkPad", adapter.getItemData(0));
    }
}
