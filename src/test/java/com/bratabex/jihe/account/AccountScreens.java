package com.bratabex.jihe.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.bratabex.jihe.activity.MainActivity;

import org.robolectric.Robolectric;

/** Small helpers shared by the account tests. */
final class AccountScreens {

	private AccountScreens() {
	}

	/** Opens the activity the given one started last. */
	static <T extends Activity> T openNext(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (!cls.getName().equals(next.getComponent().getClassName()))
			throw new AssertionError("started " + next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** The text of a view in the fragment under the tag, or null while it is not there. */
	static String tabText(MainActivity main, String tag, int id) {
		Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
		return f == null || f.getView() == null ? null : ((TextView) f.getView().findViewById(id)).getText().toString();
	}

	static void tapRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}
}
