package com.bratabex.jihe.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.bratabex.jihe.activity.MainActivity;
import com.bratabex.jihe.activity.WelComeActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Small helpers shared by the account tests. */
final class AccountScreens {

	private AccountScreens() {
	}

	/** Starts the app from its launcher, as J01 does, and opens the MainActivity it starts. */
	static ActivityController<MainActivity> openMain() throws InterruptedException {
		WelComeActivity splash = Robolectric.buildActivity(WelComeActivity.class).setup().get();
		Intent next = null;
		for (int i = 0; i < 500 && (next = shadowOf(splash).getNextStartedActivity()) == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return Robolectric.buildActivity(MainActivity.class, next).setup();
	}

	/** Opens the activity the given one started last. */
	static <T extends Activity> T openNext(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (!cls.getName().equals(next.getComponent().getClassName()))
			throw new AssertionError("started " + next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** The text of a view in the fragment under the tag, or null while it is not there. */
	static String text(MainActivity main, String tag, int id) {
		Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
		return f == null || f.getView() == null ? null : ((TextView) f.getView().findViewById(id)).getText().toString();
	}

	static void tapRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}
}
