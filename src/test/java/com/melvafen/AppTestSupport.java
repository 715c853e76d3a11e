/*
 * Base class for screen tests. A fresh StubServer starts before each test and stops after it, once
 * the app's own threads have been drained. The helpers fall into three groups. One calls the stub
 * over HTTP at the app's own app_url with form-encoded POSTs. One writes a session into
 * SettingUtils under the keys the app reads. One drives Robolectric: starting activities, pumping
 * the main looper until a condition holds, and reading toasts, texts and started intents. Every
 * wait polls against a deadline, so a missing reply fails with "timed out" instead of hanging.
 */
package com.melvafen;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melvafen.android.R;
import com.melvafen.stub.StubServer;
import com.melvafen.util.SettingUtils;
import com.melvafen.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Runs each test against a fresh stub server, with helpers to drive the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		// Kept in a field so subclasses can ask the stub for values such as the SMS code it
		// issued.
		server = StubServer.start();
	}

	/**
	 * Ends the screens' own threads before the next test sets up, so that none posts into it:
	 * waiting ones (countdowns, delayed closes) are interrupted, requests in flight finish here.
	 */
	@After
	public void stopServer() throws InterruptedException {
		// The set of threads is taken once; threads started while this loop runs are not visited.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Each app thread gets its own 20 s budget. When it runs out, the loop moves on
			// without failing the test.
			long end = System.currentTimeMillis() + 20000;
			while (startedByTheApp(thread) && System.currentTimeMillis() < end) {
				Thread.State state = thread.getState();
				// Only threads that are waiting or sleeping are interrupted; running ones are
				// joined in 50 ms steps until they end.
				if (state == Thread.State.WAITING || state == Thread.State.TIMED_WAITING) {
					thread.interrupt();
				}
				thread.join(50);
			}
		}
		// The server stops only after the app's threads, so requests still in flight get their
		// answers.
		server.stop();
	}

	/** Whether the thread runs a Runnable or Thread of the app's (not of the stub server). */
	private static boolean startedByTheApp(Thread thread) {
		StackTraceElement[] stack = thread.getStackTrace();
		// Walks from the bottom frame (the thread's entry) upward and skips java.lang.Thread
		// frames, so the first other class is the one the thread was started to run. Example:
		// Thread.run then com.melvafen.x.Foo$1.run gives true; a class under com.melvafen.stub.
		// gives false.
		for (int i = stack.length - 1; i >= 0; i--) {
			String type = stack[i].getClassName();
			if (!type.equals(Thread.class.getName())) {
				return type.startsWith("com.melvafen.") && !type.startsWith("com.melvafen.stub.");
			}
		}
		// A stack with nothing but Thread frames, or an empty stack from a finished thread, counts
		// as not the app's.
		return false;
	}

	/** Calls the stub server directly (not through the app), with name/value pairs. */
	protected static JsonObject call(String path, String... params) throws Exception {
		StringBuilder body = new StringBuilder();
		// Parameters are read as name/value pairs, and only the values are URL-encoded. Example:
		// ("phone", "1", "password", "a b") gives "phone=1&password=a+b". An odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < params.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(params[i]).append('=')
					.append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		// This is the same base URL the app uses, so the stub must listen there.
		String base = RuntimeEnvironment.getApplication().getString(R.string.app_url);
		HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		// The body is written and closed before the response is read. getInputStream throws
		// IOException on an HTTP error status.
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStreamReader in = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
			// The reply must be a JSON object; any other JSON value makes getAsJsonObject throw.
			return JsonParser.parseReader(in).getAsJsonObject();
		}
	}

	/** Stores a session for the phone as the login screen does. */
	protected static String session(String phone, String token) {
		SettingUtils settings = SettingUtils.getInstance(RuntimeEnvironment.getApplication());
		// These are the keys that tests read back after logout to check the session is gone.
		settings.saveValue("access_token", token);
		settings.saveValue("account", phone);
		return token;
	}

	/** Logs the seeded demo account in at the stub server and stores its session. */
	protected static String demoSession() throws Exception {
		return session("13800138000", call("login", "phone", "13800138000", "password",
				Util.encryption("123456")).getAsJsonObject("data").get("token").getAsString());
	}

	/** Idles the main looper until done holds; replies from the server arrive on it. */
	public static void waitFor(BooleanSupplier done) {
		// The deadline is checked before each pump, so a condition that is never met throws after
		// about 10 s.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Replies from request threads reach the UI only when the main looper runs. The 20 ms
			// sleep gives those threads time to post.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup takes the activity through create, start, post-create, resume and visible before
		// it is returned.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The text of the latest toast, plain or custom (BaseActivity.ShowMyToast), or null. */
	protected static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		View view = toast.getView();
		// Custom toasts carry their text in tv_toast_context. Plain toasts fall back to
		// Robolectric's recorded text.
		if (view != null && view.findViewById(R.id.tv_toast_context) != null) {
			return ((TextView) view.findViewById(R.id.tv_toast_context)).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits until a toast with this text shows. */
	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(toast()));
	}

	protected static String text(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		return ((TextView) view).getText().toString();
	}

	/** The activity that the screen started last, or null. */
	protected static Intent next(Activity activity) {
		// getNextStartedActivity removes the intent it returns. A second call gives the following
		// start, or null.
		return shadowOf(activity).getNextStartedActivity();
	}
}
