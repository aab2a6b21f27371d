/*
 * Exercises the login screen against a local HTTP server that records each request path and
 * answers with the current answer string. Before each test the server starts on a free port, and
 * zemSettings is given a link to it that contains the #cow# placeholder. register fills the form,
 * clicks Register and waits for the background fetch and its main-thread result, and the tests
 * then check the stored account, the started activity, the finishing state and the alert text. The
 * cases cover a good configuration, a wrong code, unreadable answers, empty fields, no network,
 * Cancel, and a direct getHttpResponse call.
 */
package com.norrizo.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.norrizo.R;
import com.norrizo.Start;
import com.norrizo.api.SipProfile;
import com.norrizo.newdb.DatabaseHandler;
import com.norrizo.newdb.StoredData;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoginFormTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Synchronized because the server's handler thread adds to it while the test thread reads it.
	 */
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * volatile so the handler thread sees each value a test assigns; "99" is the answer the
	 * wrong-code test expects to raise an alert.
	 */
	private volatile String answer = "99";
	private HttpServer server;

	@Before
	public void startProvisioningServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back for the link.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().toString());
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		zemSettings settings = new zemSettings(app);
		// The registration test expects the request path /prov/YOUR_ACCESS_CODE, so the form
		// replaces #cow# before fetching.
		settings.setXmlLink("http://127.0.0.1:" + server.getAddress().getPort() + "/prov/#cow#");
		settings.save();
	}

	@After
	public void stopProvisioningServer() {
		server.stop(0);
	}

	private static String configuration(String server, String proxy, String transport) {
		// Only rrr, ppp and tst change between tests; the eee value is a marker that the log check
		// searches for.
		String xml = "<config><hhh>h</hhh><fff>f</fff><rrr>" + server + "</rrr><ppp>" + proxy + "</ppp><bbb>b</bbb>"
				+ "<eee>key-3141</eee><ttt>20</ttt><ddp>0</ddp><ppd>0</ppd><ivv>0</ivv><tst>" + transport + "</tst>"
				+ "<ccc>0</ccc><kat>30</kat></config>";
		// NO_WRAP keeps the encoding on one line, as a single response body.
		return android.util.Base64.encodeToString(xml.getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
	}

	private Login_form register(String user, String password) throws Exception {
		Login_form form = Robolectric.setupActivity(Login_form.class);
		((EditText) form.findViewById(R.id.txtusername)).setText(user);
		((EditText) form.findViewById(R.id.txtpassword)).setText(password);
		form.findViewById(R.id.btn_resister).performClick();
		// Without this wait the assertions would run before the fetch had finished and its result
		// had been handled.
		Start.finishBackgroundWork();
		return form;
	}

	private static String alertText() {
		// Reads the newest dialog, so a test that raises several alerts checks each one right
		// after it appears.
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvalert)).getText().toString();
	}

	@Test
	public void opensWithTheSavedCredentials() {
		zemSettings settings = new zemSettings(app);
		settings.setUsername("alice");
		settings.setPassword("secret");
		settings.save();

		Login_form form = Robolectric.setupActivity(Login_form.class);

		assertEquals("alice", ((EditText) form.findViewById(R.id.txtusername)).getText().toString());
		assertEquals("secret", ((EditText) form.findViewById(R.id.txtpassword)).getText().toString());
	}

	@Test
	public void registerStoresTheAccountAndOpensHome() throws Exception {
		// A tst value of "2" is expected to be stored as transport 3, while "1" is stored as 1
		// further down.
		answer = configuration("sip.example.test", "proxy.example.test:5060", "2");
		Login_form form = register("alice", "secret");

		assertEquals(Collections.singletonList("/prov/YOUR_ACCESS_CODE"), requests);
		List<SipProfile> accounts = SipProfile.getAllProfiles(app, false);
		assertEquals(1, accounts.size());
		SipProfile account = accounts.get(0);
		// Expected shapes: acc_id is "user <sip:user@server>", reg_uri is "sip:" plus the server,
		// and the proxy gets a "sip:" prefix.
		assertEquals("alice <sip:alice@sip.example.test>", account.acc_id);
		assertEquals("sip:sip.example.test", account.reg_uri);
		assertEquals("secret", account.data);
		assertArrayEquals(new String[] { "sip:proxy.example.test:5060" }, account.proxies);
		assertEquals(3, account.transport);
		assertEquals(SipHome.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		assertTrue(form.isFinishing());
		// Neither the key nor the stored password leaves the app through the log or a backup
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg.contains("key-3141"));
		}
		// The manifest must leave the allow-backup flag clear.
		assertEquals(0, app.getApplicationInfo().flags & ApplicationInfo.FLAG_ALLOW_BACKUP);

		// A second Register updates the same account; proxy "0" means the server itself
		answer = configuration("sip2.example.test", "0", "1");
		register("bob", "other");

		accounts = SipProfile.getAllProfiles(app, false);
		// Still one account, so the second registration updated the first row.
		assertEquals(1, accounts.size());
		account = accounts.get(0);
		assertEquals("bob <sip:bob@sip2.example.test>", account.acc_id);
		assertArrayEquals(new String[] { "sip:sip2.example.test" }, account.proxies);
		assertEquals(1, account.transport);
	}

	@Test
	public void wrongAccessCodeShowsAnAlert() throws Exception {
		answer = "99";
		Login_form form = register("alice", "secret");

		assertEquals("Wrong Access Code", alertText());
		assertNull(shadowOf(form).getNextStartedActivity());
		assertFalse(form.isFinishing());
		assertTrue(SipProfile.getAllProfiles(app, false).isEmpty());
	}

	@Test
	public void unreadableConfigurationShowsAnAlertAndOpensNothing() throws Exception {
		// The document stops after one element with no closing tag, so it cannot be read as a
		// configuration.
		answer = android.util.Base64.encodeToString("<config><rrr>sip.example.test</rrr>".getBytes(StandardCharsets.UTF_8),
				android.util.Base64.NO_WRAP);
		Login_form form = register("alice", "secret");
		assertEquals("Invalid Account Configuration", alertText());
		assertNull(shadowOf(form).getNextStartedActivity());
		assertTrue(SipProfile.getAllProfiles(app, false).isEmpty());

		// A page that is not Base64 at all
		answer = "<html>Not available</html>";
		register("alice", "secret");
		assertEquals("Invalid Account Configuration", alertText());
	}

	@Test
	public void emptyFieldsAndOfflineShowAlertsAndFetchNothing() throws Exception {
		register("", "");
		// Each empty field adds its own message and ", " in order, user name first, and the
		// trailing separator stays.
		assertEquals("Empty User Name, Empty Password, ", alertText());

		// With no active network the form reports itself offline before making any request.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		register("alice", "secret");
		assertEquals("Please Check Your Network Connection!", alertText());

		// Neither the empty-field case nor the offline case reached the server.
		assertTrue(requests.isEmpty());
	}

	@Test
	public void cancelOpensHomeOnlyWhenTheConfigurationHasAProxy() {
		DatabaseHandler db = new DatabaseHandler(app);
		// An empty proxy; Cancel then only closes the form.
		db.addXmlData(new StoredData("ZEMPLUS", "h", "f", "sip.example.test", "", "b", "e", "20", "0", "0", "0", "0", "30", "1"));
		Login_form form = Robolectric.setupActivity(Login_form.class);
		form.findViewById(R.id.cancel_bt).performClick();
		assertNull(shadowOf(form).getNextStartedActivity());
		assertTrue(form.isFinishing());

		// The second addXmlData overwrites the single row, now with a proxy, so Cancel opens
		// SipHome as well.
		db.addXmlData(new StoredData("ZEMPLUS", "h", "f", "sip.example.test", "proxy.example.test", "b", "e", "20", "0", "0", "0", "0", "30", "1"));
		form = Robolectric.setupActivity(Login_form.class);
		form.findViewById(R.id.cancel_bt).performClick();
		assertEquals(SipHome.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		assertTrue(form.isFinishing());
	}

	@Test
	public void getHttpResponseReturnsTheBody() {
		answer = "page body";
		Login_form form = Robolectric.setupActivity(Login_form.class);

		// Called on the test thread, the method returns the body without needing a background
		// wait.
		assertEquals("page body", form.getHttpResponse("http://127.0.0.1:" + server.getAddress().getPort() + "/page"));
	}
}
