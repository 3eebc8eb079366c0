/*
 * Checks the main screen's four tabs against the test server: home articles, the nearest service
 * station, system messages and the signed-out Mine tab. A second test points the app at a closed
 * local port to see the service tab's empty state, then restores the shared server address in a
 * finally block so later tests still reach it.
 */
package com.lenovo.lenovoservice.ui;


import com.lenovo.lenovoservice.AppTest;
import com.lenovo.lenovoservice.R;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainScreenTest extends AppTest {

    @Test
    public void eachTabShowsItsContentFromTheServer() throws Exception {
        final MainActivity activity = startMain();
        waitFor("the first label's articles", () -> texts(activity).contains("笔记本电池保养指南"));
        assertTrue(texts(activity).contains("使用技巧"));

        openTab(activity, 1);
        waitFor("the nearest station", () -> texts(activity).contains("联想服务站(中关村店)"));

        openTab(activity, 2);
        // The messages tab shows system messages only after its system switch is clicked.
        activity.findViewById(R.id.message_tab_system).performClick();
        waitFor("the system messages", () -> texts(activity).contains("冬季服务月开始了"));

        openTab(activity, 3);
        assertTrue(texts(activity).contains(activity.getString(R.string.text_not_login)));
        assertFalse("the main screen's title bar has no back control", texts(activity).contains("返回"));
    }

    @Test
    public void serviceTabShowsItsEmptyStateWhenTheServerCantBeReached() throws Exception {
        // Port 1 on the loopback address normally has nothing listening, so every request fails to
        // connect.
        System.setProperty("lenovo.server", "http://127.0.0.1:1");
        try {
            final MainActivity activity = startMain();
            openTab(activity, 1);
            waitFor("the service tab's empty state", () -> texts(activity).contains(activity.getString(R.string.load_data_empty)));
            assertFalse(texts(activity).contains("联想服务站"));
        } finally {
            // Runs even when the test fails, so the bad address never leaks into the tests that
            // follow.
            System.setProperty("lenovo.server", server.url());
        }
    }
}
