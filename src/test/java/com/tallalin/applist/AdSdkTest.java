/*
 * Tests AppListView and HttpRequestTask against an in-process HTTP server bound to a free loopback
 * port. The server records each request's method, URI and body in requests. It answers 200 with a
 * two-byte body, or 404 for the /gone path, and it is stopped after each test. app builds AppInfo
 * entries whose name is their package name. The PlayB test checks that the screen shows an
 * AppListView with no rows.
 */
package com.tallalin.applist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fendetro.parentview.PlayB;
import com.sun.net.httpserver.HttpServer;
import com.tallalin.applist.http.HttpRequestTask;
import com.tallalin.applist.http.RequestInfo;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 15: the first commit's pieces of the ad SDK, AppListView and HttpRequestTask. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
	private HttpServer server;
	private final List<String> requests = new ArrayList<String>();
	private Activity activity;

	@Before
	public void startServer() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Port 0 lets the system pick a free port, which url() then reads back.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
					+ new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			// The length of 2 matches the "ok" body written next.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/gone") ? 404 : 200, 2);
			exchange.getResponseBody().write("ok".getBytes());
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/apps";
	}

	private static AppInfo app(int id, String packageName) {
		AppInfo app = new AppInfo();
		app.id = id;
		app.packageName = packageName;
		app.name = packageName;
		return app;
	}

	@Test
	public void appListPutsInstalledAppsLastAndShowsNoIdTwice() {
		AppListView view = new AppListView(activity, 0, new AppListConfig());
		AppInfo installed = app(1, activity.getPackageName());
		AppInfo other = app(2, "com.example.other");
		// The duplicate id 2 is dropped and the first entry with that id is kept. The entry whose
		// package is this activity's own is marked installed and moved to the end.
		view.setApps(new AppInfo[] { installed, other, app(2, "com.example.again") });
		ListAdapter adapter = ((ListView) view.getChildAt(0)).getAdapter();
		assertEquals(1, view.getChildCount());
		assertEquals(2, adapter.getCount());
		assertEquals(other, adapter.getItem(0));
		assertEquals(installed, adapter.getItem(1));
		assertTrue(installed.installed);
	}

	@Test
	public void appListScreenLoadsTheEmptyServerList() {
		PlayB list = Robolectric.buildActivity(PlayB.class).setup().get();
		// Idling the main looper runs the work posted during setup before the view is inspected.
		shadowOf(Looper.getMainLooper()).idle();
		AppListView view = (AppListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(1, view.getChildCount());
		assertEquals(0, ((ListView) view.getChildAt(0)).getAdapter().getCount());
	}

	@Test
	public void requestsReport200OnSuccessMinus3OnFailureAndMinus4Offline() {
		HttpRequestTask get = new HttpRequestTask(activity, new RequestInfo(url(), 0, "page=1"));
		// execute finishes the request before it returns, giving true on a 2xx answer, and
		// getStatus then holds the HTTP code.
		assertTrue(get.execute());
		assertEquals(200, get.getStatus());
		HttpRequestTask post = new HttpRequestTask(activity, new RequestInfo(url(), 1, "id=7"));
		assertTrue(post.execute());
		assertEquals(200, post.getStatus());
		// Type 0 sends the parameters as the query string of a GET, and type 1 sends them as the
		// body of a POST.
		assertEquals("[GET /apps?page=1 , POST /apps id=7]", requests.toString());

		// An answer that is not 2xx fails the request and leaves the task free for the next one.
		HttpRequestTask gone = new HttpRequestTask(activity, new RequestInfo(url().replace("/apps", "/gone"), 0, null));
		assertFalse(gone.execute());
		assertEquals(-3, gone.getStatus());
		// Running the same task again sends another request, which makes four in all.
		assertFalse(gone.execute());
		assertEquals(4, requests.size());

		// With the server stopped, the connection fails, which also gives -3.
		server.stop(0);
		HttpRequestTask failed = new HttpRequestTask(activity, new RequestInfo(url(), 0, null));
		assertFalse(failed.execute());
		assertEquals(-3, failed.getStatus());

		// With no active network, the task reports -4.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		HttpRequestTask offline = new HttpRequestTask(activity, new RequestInfo(url(), 0, null));
		assertFalse(offline.execute());
		assertEquals(-4, offline.getStatus());
	}
}
