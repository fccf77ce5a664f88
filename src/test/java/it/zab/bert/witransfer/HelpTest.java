/*
 * Robolectric test that picks the help item from the main screen's menu and starts the activity
 * that click requested. It checks that the help WebView loaded the HTML asset named by a string
 * resource, and that this asset contains the expected heading.
 */
package it.zab.bert.witransfer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import it.zab.bert.witransfer.home.ActivityFileManagerInvioHome;
import it.zab.bertolamidev.witransfer_pro.R;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void helpFromTheMainMenuLoadsItsPageFromTheAssets() throws Exception {
		// The save-folder preference points into the temporary folder, so the main screen starts
		// on a folder the test owns.
		SaveFolderBrowserTest.prefs().edit().putString("PERCORSO_SALVATAGGIO", tmp.getRoot().getPath()).commit();
		ActivityFileManagerInvio main = Robolectric.buildActivity(ActivityFileManagerInvioHome.class,
				new Intent().putExtra("percorso", tmp.getRoot().getPath())).setup().get();
		assertTrue(shadowOf(main).clickMenuItem(R.id.action_guida));
		ActivityGuida help = Robolectric.buildActivity(ActivityGuida.class,
				shadowOf(main).getNextStartedActivity()).setup().get();

		// The WebView is taken as the first child of the content view, so the help activity must
		// set it as its whole layout.
		WebView page = (WebView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		String asset = "html/" + help.getString(R.string.guida_contenuto);
		assertEquals("file:///android_asset/" + asset, shadowOf(page).getLastLoadedUrl());
		try (InputStream in = help.getAssets().open(asset)) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<h1>Guida</h1>"));
		}
	}
}
