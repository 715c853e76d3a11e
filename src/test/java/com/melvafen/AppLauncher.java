/*
 * Finds the launcher activity through the package manager and builds it through Robolectric's full
 * lifecycle. It then pumps the main looper in 50 ms steps for up to 15 s, stopping early once the
 * join count is filled or any toast has shown. Afterwards it walks the visible view tree
 * depth-first, prints every non-empty text, then prints the latest toast's text if there is one.
 * Nothing is asserted, so a timeout still prints whatever the screen holds.
 */
package com.melvafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric as a launcher would (the application and the launcher activity
 * from the manifest), waits for the home screen's request to the server at app_url, then prints
 * the texts that the screen shows. Run by the README's start command; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// asSubclass throws ClassCastException if the manifest's launcher class is not an
		// Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// The loop stops on any toast as well as on a reply, so an error toast ends the wait
		// early.
		long end = System.currentTimeMillis() + 15000;
		while (!replied(activity) && ShadowToast.shownToastCount() == 0
				&& System.currentTimeMillis() < end) {
			// idle runs callbacks already posted to the main looper, which include the reply
			// handlers. The sleep gives the request threads time to post.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		System.out.println("== " + activity.getClass().getSimpleName() + " ==");
		print(activity.getWindow().getDecorView());
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	/** The home screen fills its joined-car count when the server answers. */
	private static boolean replied(Activity activity) {
		View count = activity.findViewById(com.melvafen.android.R.id.join_num);
		// A missing view, a view that is not a TextView, or an empty text all count as no reply
		// yet.
		return count instanceof TextView && ((TextView) count).getText().length() > 0;
	}

	private static void print(View view) {
		// A view that is not VISIBLE is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
