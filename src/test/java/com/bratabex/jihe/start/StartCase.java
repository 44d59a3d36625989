package com.bratabex.jihe.start;

import android.content.Intent;

import com.bratabex.jihe.AppCase;
import com.bratabex.jihe.activity.WelComeActivity;

import org.robolectric.Robolectric;

/** The start tests' helper: launches the splash with an intent and waits for the screen it opens. */
abstract class StartCase extends AppCase {

	protected WelComeActivity splash;

	/** Launches WelComeActivity with the intent (null: from the launcher) and returns the MainActivity intent. */
	protected Intent launch(Intent intent) {
		splash = Robolectric.buildActivity(WelComeActivity.class, intent).setup().get();
		return next();
	}

	/** Waits for the splash to start its next screen and returns that intent. */
	protected Intent next() {
		return awaitStarted(splash);
	}
}
