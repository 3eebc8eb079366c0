/*
 * An activity whose onCreate only calls the parent and sets no content view.
 */
package com.lenovo.lenovoservice.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class HomeActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
