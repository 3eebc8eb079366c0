package com.lenovo.lenovoservice.minetab;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lenovo.lenovoservice.AppTest;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.ui.MainActivity;

import com.tencent.TIMManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AccountTest extends AppTest {

    static void openMine(MainActivity activity) {
        ((ViewGroup) activity.findViewById(R.id.bottom_navigation_bar)).getChildAt(3).performClick();
        idle();
    }

    @Test
    public void signingInShowsTheUserOnMine() throws Exception {
        final MainActivity activity = startMain();
        signIn(activity, "u1001,张三");
        assertEquals(View.GONE, activity.findViewById(R.id.not_logged_in_mine_user_layout).getVisibility());
        assertEquals("u1001", TIMManager.getInstance().getLoginUser());
    }
}
