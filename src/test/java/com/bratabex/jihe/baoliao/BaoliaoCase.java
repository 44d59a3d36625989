package com.bratabex.jihe.baoliao;

import android.app.Activity;
import android.widget.ListView;

import com.bratabex.jihe.R;
import com.bratabex.jihe.activity.BaoliaoListActivity;
import com.bratabex.jihe.personal.CentreCase;

/** Base of the baoliao tests: the lists of the list screen's two tabs. */
public abstract class BaoliaoCase extends CentreCase {

	/** The list of tab 0 (all) or 1 (mine). */
	static ListView tab(Activity a, int pos) {
		return (ListView) ((BaoliaoListActivity) a).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpage + ":" + pos).getView()
				.findViewById(R.id.baoliao_listview);
	}
}
