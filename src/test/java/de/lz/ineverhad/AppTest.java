/*
 * Before each test a JDK HttpServer on a free port serves the files under stubs, and its address
 * is kept in url. Tests either point StartActivity or OptionsActivity at that address through the
 * PREF_URL preference, or copy the stub lists straight into the iNeverHad folder on external
 * storage before building MainActivity. The helper next reads the launch caused by the last click.
 * assertListsDownloaded polls because downloads finish off the test thread. The server is stopped
 * after every test.
 */
package de.lz.ineverhad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

// the app under Robolectric, with the lists of stubs/ served on 127.0.0.1 in place of the download server
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	
	/**
	 * The order matters: it matches button1 to button3 and the order the mixed button joins the
	 * lists in.
	 */
	static final String[] LISTS = {"rabbit.txt", "lewd.txt", "dirty.txt"};
	
	HttpServer server;
	String url;
	File folder;

	@Before
	public void serveStubs() throws Exception {
		// Port 0 lets the system pick a free port, which is read back for url; backlog 0 uses the
		// default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// A path such as "/rabbit.txt" is resolved under stubs in the working directory, and
			// anything that is not a regular file gets a 404 with no body.
			File file = new File("stubs", exchange.getRequestURI().getPath());
			if (file.isFile()) {
				// Content length is the exact file length, so the client can read the whole body.
				exchange.sendResponseHeaders(200, file.length());
				Files.copy(file.toPath(), exchange.getResponseBody());
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			// Closing ends the exchange, and the client's read only finishes once it is closed.
			exchange.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		// Downloads are written to this folder, and the menu reads its lists from it.
		folder = new File(Environment.getExternalStorageDirectory(), "iNeverHad");
	}

	@After
	public void stopServer() {
		server.stop(0);
	}
	
	static String read(File file) throws Exception {
		// Decoded as UTF-8 so that files are compared as text.
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}
	
	// waits for the background downloads, then checks that each list landed as served
	void assertListsDownloaded() throws Exception {
		for (String name : LISTS) {
			File stub = new File("stubs", name), file = new File(folder, name);
			// Waits up to 200 × 50 ms = 10 s until the sizes match, then compares anyway. A
			// timeout therefore shows as a content mismatch, or as an exception if the file never
			// appeared.
			for (int i = 0; i < 200 && file.length() != stub.length(); i++) {
				Thread.sleep(50);
			}
			assertEquals(read(stub), read(file));
		}
	}
	
	static Intent next(Activity activity, Class<?> opened) {
		// This consumes the recorded launch. If nothing was started, intent is null and the next
		// line throws.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(opened.getName(), intent.getComponent().getClassName());
		return intent;
	}
	
	static MainActivity menu() {
		// setup drives the activity through create, start and resume.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}
	
	MainActivity menuWithLists() throws Exception {
		folder.mkdirs();
		for (String name : LISTS) {
			// Files.copy without REPLACE_EXISTING throws if a list is already there, so the folder
			// must start without them.
			Files.copy(new File("stubs", name).toPath(), new File(folder, name).toPath());
		}
		return menu();
	}

	@Test
	public void startDownloadsTheListsShowsItsLinesAndOpensTheMenu() throws Exception {
		// Written before StartActivity is built so it downloads from the local server.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putString(StartActivity.PREF_URL, url).commit();
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertListsDownloaded();
		
		// Runs 7 s of delayed main-thread work, after which the three text views are expected at
		// full opacity and the menu launched.
		ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
		for (int id : new int[] {R.id.textView2, R.id.textView3, R.id.textView4}) {
			assertEquals(1f, start.findViewById(id).getAlpha(), 0f);
		}
		next(start, MainActivity.class);
		assertTrue(start.isFinishing());
	}

	@Test
	public void downloadReturnsErrorsAndWritesNothing() throws Exception {
		// get blocks until the task returns its message.
		String answer = new DownloadTask("missing.txt").execute(url + "missing.txt").get();
		assertTrue(answer, answer.startsWith("Server returned HTTP 404"));
		assertFalse(new File(folder, "missing.txt").exists());
		
		// With the server stopped the port refuses connections, so the download fails with a
		// ConnectException message.
		server.stop(0);
		answer = new DownloadTask("rabbit.txt").execute(url + "rabbit.txt").get();
		assertTrue(answer, answer.startsWith("java.net.ConnectException"));
		assertFalse(new File(folder, "rabbit.txt").exists());
	}

	@Test
	public void categoryButtonsOpenTheGameWithTheirList() throws Exception {
		MainActivity menu = menuWithLists();
		int[] buttons = {R.id.button1, R.id.button2, R.id.button3};
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			// A list file holds statements separated by ":".
			assertArrayEquals(read(new File("stubs", LISTS[i])).split(":"),
					next(menu, GameActivity.class).getStringArrayExtra("array"));
		}
	}

	@Test
	public void categoryAndMixedButtonsWithoutTheListsStayInTheMenu() {
		MainActivity menu = menu();
		for (int id : new int[] {R.id.button1, R.id.button2, R.id.button3, R.id.button4}) {
			// Clears earlier toasts so the latest one belongs to this click.
			ShadowToast.reset();
			menu.findViewById(id).performClick();
			assertNull(shadowOf(menu).getNextStartedActivity());
			assertEquals(menu.getString(R.string.missing_lists), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void mixedButtonOpensTheGameWithAllListsInOrder() throws Exception {
		MainActivity menu = menuWithLists();
		menu.findViewById(R.id.button4).performClick();
		// Joining with ":" and splitting again yields all entries in LISTS order.
		String all = read(new File("stubs", LISTS[0])) + ":" + read(new File("stubs", LISTS[1])) + ":" + read(new File("stubs", LISTS[2]));
		assertArrayEquals(all.split(":"), next(menu, GameActivity.class).getStringArrayExtra("array"));
	}

	@Test
	public void gameShowsRandomStatementsOfTheList() {
		Intent intent = new Intent().putExtra("array", new String[] {"im Regen getanzt", "beim Film geweint"});
		GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		TextView text = (TextView) game.findViewById(R.id.textView1);
		assertTrue(text.getText().toString(), text.getText().toString().matches("Ich hab noch nie (im Regen getanzt|beim Film geweint)"));
		Set<String> shown = new HashSet<String>();
		for (int i = 0; i < 50; i++) {
			game.findViewById(R.id.button1).performClick();
			shown.add(text.getText().toString());
		}
		// Both statements must have appeared, and nothing else.
		assertEquals(Set.of("Ich hab noch nie im Regen getanzt", "Ich hab noch nie beim Film geweint"), shown);
	}

	@Test
	public void howToButtonShowsTheRules() throws Exception {
		MainActivity menu = menu();
		menu.findViewById(R.id.button5).performClick();
		HowToActivity howTo = Robolectric.buildActivity(HowToActivity.class, next(menu, HowToActivity.class)).setup().get();
		String rules = ((TextView) howTo.findViewById(R.id.textView1)).getText().toString();
		assertTrue(rules, rules.contains("Ich hab noch nie") && rules.contains("trinkt"));
	}

	@Test
	public void optionsSaveTheAddressAndLoadTheListsFromIt() throws Exception {
		MainActivity menu = menu();
		menu.findViewById(R.id.button6).performClick();
		OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class, next(menu, OptionsActivity.class)).setup().get();
		EditText address = (EditText) options.findViewById(R.id.editText1);
		// No address has been saved yet, so the field shows the default.
		assertEquals(options.getString(R.string.url), address.getText().toString());
		
		address.setText(url);
		options.findViewById(R.id.button1).performClick();
		assertEquals(url, PreferenceManager.getDefaultSharedPreferences(options).getString(StartActivity.PREF_URL, null));
		assertListsDownloaded();
	}

}
