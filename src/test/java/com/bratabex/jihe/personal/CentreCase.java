package com.bratabex.jihe.personal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.bratabex.jihe.AppCase;
import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.MainActivity;

/** Base of the tests of screens started from the personal centre tab (J29). */
public abstract class CentreCase extends AppCase {

	/** Starts the app, opens the personal centre tab and taps one of its entries; returns the screen that opens. */
	protected Activity fromCentre(int entry) {
		MainActivity main = startApp().get();
		main.findViewById(R.id.ll_user).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(entry).performClick();
		return open(shadowOf(main).getNextStartedActivity());
	}

	protected static View row(ListView list, int row) {
		return list.getAdapter().getView(row + 1, null, list);
	}

	/** Taps a row; returns the screen it starts (null if none). */
	protected static Intent tapRow(Activity a, ListView list, int row) {
		list.performItemClick(row(list, row), row + 1, 0);
		return shadowOf(a).getNextStartedActivity();
	}
}
