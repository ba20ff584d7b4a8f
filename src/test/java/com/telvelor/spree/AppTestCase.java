package com.telvelor.spree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.telvelor.spree.activity.CoverActivity;
import com.telvelor.spree.activity.HomeActivity;
import com.telvelor.spree.server.RestServerStub;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Runs each test against a fresh REST stand-in, and starts the app as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected RestServerStub server;
	private HttpServer faulty;
	/** What killed a thread: on a device, the app's process. */
	private final List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());

	@Before
	public void startServer() throws Exception {
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		server = RestServerStub.start();
	}

	@After
	public void stopServer() {
		if (faulty != null) {
			faulty.stop(0);
		}
		server.stop();
		if (!crashes.isEmpty()) {
			throw new AssertionError("a thread crashed", crashes.get(0));
		}
	}

	/** Stops the stand-in; from now on every call is answered with body after delayMillis. */
	protected void answerEveryCall(String body, long delayMillis) throws IOException {
		server.stop();
		faulty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		faulty.setExecutor(Executors.newCachedThreadPool());
		faulty.createContext("/", exchange -> {
			try {
				Thread.sleep(delayMillis);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		faulty.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(faulty.getAddress().getPort()));
	}

	/** Idles the main looper until cond holds; background threads post their results there. */
	public static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 15000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Launches CoverActivity and returns the intent it starts Home with after 2 s. */
	public static Intent launchCover(ActivityController<CoverActivity> cover) {
		cover.setup();
		waitFor(() -> !com.telvelor.spree.util.ToolKit.getString(cover.get(), "uId").isEmpty());
		advance(2000);
		return shadowOf(cover.get()).getNextStartedActivity();
	}

	/** Starts the app from its launcher and returns Home with the gift list loaded. */
	public static HomeActivity startApp() {
		Intent home = launchCover(Robolectric.buildActivity(CoverActivity.class));
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
		waitFor(() -> rows(activity, R.id.tab1_list_listview) > 0);
		return activity;
	}

	/** The list with this id that is on screen, or null. */
	public static ListView shownList(Activity activity, int id) {
		for (View view : find(activity.getWindow().getDecorView(), id)) {
			if (view.isShown()) {
				return (ListView) view;
			}
		}
		return null;
	}

	/** How many items the shown list with this id holds, headers and footers aside; -1 if none is shown. */
	public static int rows(Activity activity, int id) {
		ListView list = shownList(activity, id);
		if (list == null) {
			return -1;
		}
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	public static List<View> find(View root, int id) {
		List<View> found = new ArrayList<>();
		if (root.getId() == id) {
			found.add(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) root).getChildAt(i), id));
			}
		}
		return found;
	}
}
