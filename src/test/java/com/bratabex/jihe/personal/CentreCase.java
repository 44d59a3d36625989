package com.bratabex.jihe.personal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bratabex.jihe.AppCase;
import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.MainActivity;

import org.robolectric.Robolectric;

/** Base of the tests of screens started from the personal centre tab (J29). */
public abstract class CentreCase extends AppCase {

	/** Starts the app, opens the personal centre tab and taps one of its entries; returns the screen that opens. */
	protected Activity fromCentre(int entry) {
		MainActivity main = startApp().get();
		main.findViewById(R.id.ll_user).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(entry).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		try {
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(cls, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Rows a DropDownListView shows (it wraps them in its header and footer), -1 before the first page. */
	protected static int rows(ListView list) {
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - 2;
	}

	protected static View row(ListView list, int row) {
		return list.getAdapter().getView(row + 1, null, list);
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static TextView footer(ListView list) {
		return (TextView) list.findViewById(R.id.drop_down_list_footer_button);
	}

	/** Taps a row; returns the screen it starts (null if none). */
	protected static Intent tapRow(Activity a, ListView list, int row) {
		list.performItemClick(row(list, row), row + 1, 0);
		return shadowOf(a).getNextStartedActivity();
	}
}
