package com.lenovo.lenovoservice.ui;

import android.app.Activity;

/**
 * A service page (booking a repair, an activity, a picture); leaving it reports RESULT_OK so that
 * the caller refreshes what the page may have changed.
 */
public class RepairH5Activity extends H5Activity {

	@Override
	public void finish() {
		setResult(Activity.RESULT_OK);
		super.finish();
	}
}
