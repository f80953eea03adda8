/*
 * Robolectric tests for HtmltestActivity, each on a freshly built activity from start(). Most
 * tests send commands to the activity's WebChromeClient through onJsPrompt, with the command as
 * the message and its argument as the value. They then check the returned string, the asset URL
 * the WebView last loaded, the latest toast or the stored preferences. result() and prompt() are
 * shared helpers, and confirmed records whether the last result was confirmed.
 */
package HTMLtest.test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HtmltestActivityTest {
	/**
	 * Kept so a test can pause and stop this same activity before start() builds a new one.
	 */
	ActivityController<HtmltestActivity> controller;
	HtmltestActivity activity;
	WebView webView;
	boolean confirmed;

	// Starts the activity as Android would.
	@Before
	public void start() {
		controller = Robolectric.buildActivity(HtmltestActivity.class).setup();
		activity = controller.get();
		webView = activity.findViewById(R.id.webView1);
	}

	JsPromptResult result() {
		// The receiver runs when the result completes, so confirmed is true only if the client
		// confirmed it.
		return new JsPromptResult(r -> confirmed = r.getResult());
	}

	String prompt(String message, String value) {
		JsPromptResult result = result();
		// The empty URL is ignored here; only message and value carry the command.
		shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "", message, value, result);
		return result.getStringResult();
	}

	// The page the app loaded, opened from its assets.
	void assertPage(String name) throws Exception {
		assertEquals("file:///android_asset/" + name, shadowOf(webView).getLastLoadedUrl());
		// Opening the asset throws if no such page is packaged, so a loaded URL with no file fails
		// the test.
		activity.getAssets().open(name).close();
	}

	@Test
	public void startsAsLauncherAndShowsFirstPage() throws Exception {
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		// The launch intent resolving to this class shows the manifest declares it as the
		// launcher.
		assertEquals(HtmltestActivity.class.getName(), launch.getComponent().getClassName());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertTrue(webView.getSettings().getDomStorageEnabled());
		assertPage("4x4.html");
	}

	@Test
	public void stateComesBackAfterStop() throws Exception {
		prompt("SAVE", "s");
		prompt("SAVETMP", "t");
		prompt("SETLANGUAGE", "PL");
		// Stopping must leave the language in the "saveTMP" preferences, checked on the next line.
		controller.pause().stop();
		assertEquals("PL", activity.getSharedPreferences("saveTMP", Context.MODE_PRIVATE).getString("saveLanguage", null));
		// The new activity reads the stored "PL" and opens kwadrat1.html instead of 4x4.html.
		start();
		assertPage("kwadrat1.html");
		assertEquals("s", prompt("LOAD", ""));
		assertEquals("t", prompt("LOADTMP", ""));
	}

	@Test
	public void alertShowsToastAndIsConfirmed() {
		shadowOf(webView).getWebChromeClient().onJsAlert(webView, "", "hi", result());
		assertTrue(confirmed);
		assertEquals("hi", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void languageCommandsLoadTheirPageAndFallBackToEnglish() throws Exception {
		assertEquals("OK", prompt("SETLANGUAGE", "PL"));
		assertPage("kwadrat1.html");
		// Any language other than PL, such as "de", gives the English page.
		prompt("SETLANGUAGE", "de");
		assertPage("kwadrat2.html");
		// Commands and values are matched after trimming and ignoring case.
		assertEquals("OK", prompt(" changeLanguage ", " pl "));
		assertPage("kwadrat1.html");
		prompt("CHANGELANGUAGE", "EN");
		assertPage("kwadrat2.html");
		prompt("CHANGELANGUAGE", "PL");
		// An empty value also falls back to kwadrat2.html.
		prompt("CHANGELANGUAGE", "");
		assertPage("kwadrat2.html");
	}

	@Test
	public void saveAndLoad() {
		// Before any save, LOAD answers "0".
		assertEquals("0", prompt("LOAD", ""));
		assertEquals("Save OK", prompt(" save ", "v"));
		assertEquals("v", prompt("Load", ""));
		// An unknown command is cancelled, not left waiting.
		JsPromptResult unknown = result();
		// "SAVEE" only starts with SAVE, so commands must match exactly.
		shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "", "SAVEE", "x", unknown);
		assertTrue(shadowOf(unknown).wasCancelled());
	}

	@Test
	public void tempValueSurvivesReload() {
		assertEquals("OK", prompt("SAVETMP", "t"));
		assertEquals("OK", prompt("RELOAD", ""));
		// The value saved with SAVETMP must still load after exactly one WebView reload.
		assertEquals(1, shadowOf(webView).getReloadInvocations());
		assertEquals("t", prompt("LOADTMP", ""));
	}

	@Test
	public void displayShowsToast() {
		assertEquals("OK", prompt("DISPLAY", "text"));
		assertEquals("text", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backKeyIsConsumed() {
		// True means the activity consumed the back press, and isFinishing shows it did not close.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
	}
}
