/*
 * Robolectric tests of the main file screen's selection mode, run on a save folder holding a.txt
 * (4 bytes), a folder D with x.txt (5 bytes) and E/y.txt (1 byte), and an empty z.txt. Each test
 * selects rows with the long presses and taps inherited from MainScreenTest. It then checks the
 * action mode's bar and menu items, or what Share, Save here and Send hand on: a chooser, a
 * preference, or the recipients screen.
 */
package it.zab.bert.witransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import it.zab.bertolamidev.witransfer_pro.R;

import java.io.File;
import java.util.Arrays;

public class MainScreenSelectionTest extends MainScreenTest {
	File a, d, z;
	ActivityFileManagerInvio act;

	@Before
	public void folder() throws Exception {
		// Sizes are chosen so totals are easy to trace: with D selected the total is 4 + 5 + 1 =
		// 10 bytes, and z.txt adds 0, so selecting it changes only the file count.
		a = file(save, "a.txt", "ciao");
		file(save, "D/x.txt", "12345");
		file(save, "D/E/y.txt", "1");
		d = new File(save, "D");
		z = file(save, "z.txt", "");
		act = open(save);
	}

	/**
	 * Polls through waitUntil, which idles the main looper between checks, so bar text set by work
	 * posted after the tap is still seen.
	 */
	void waitStatus(String title, String subtitle) throws Exception {
		waitUntil(() -> title.equals(mode(act).getTitle()) && subtitle.equals(mode(act).getSubtitle()));
	}

	@Test
	public void selectionModeShowsSizeAndCounts() throws Exception {
		longPress(act, "a.txt");
		waitStatus("4 byte", "1 file - 0 cartelle");
		assertTrue(act.renameItem.isVisible() && act.saveHereItem.isVisible());

		tap(act, "D");
		// D counts recursively: a.txt, x.txt and y.txt make 3 files, D and E make 2 folders, and
		// with two rows selected rename and save-here are hidden.
		waitStatus("10 byte", "3 file - 2 cartelle");
		assertFalse(act.renameItem.isVisible() || act.saveHereItem.isVisible());

		action(act, R.id.action_tutto);
		waitStatus("10 byte", "4 file - 2 cartelle");
		// Deselecting a.txt and D leaves only z.txt, so the single-item rename returns;
		// deselecting z.txt too ends the action mode.
		tap(act, "a.txt", "D");
		assertTrue(act.renameItem.isVisible());
		tap(act, "z.txt");
		assertNull(act.actionMode);
		assertFalse(act.adapter.hasSelection());
	}

	@Test
	public void shareSendsFilesInsideFoldersToChooser() throws Exception {
		select(act, "a.txt", "D");
		action(act, R.id.action_condividi);
		Intent chooser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		// Share expands D into the files inside it, so the stream holds 3 URIs, not 2.
		assertEquals(3, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
		assertTrue(send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).containsAll(Arrays.asList(
				Uri.fromFile(a), Uri.fromFile(new File(d, "x.txt")), Uri.fromFile(new File(d, "E/y.txt")))));
		assertNull(act.actionMode);
	}

	@Test
	public void saveHereSetsTheSaveFolder() throws Exception {
		longPress(act, "D");
		action(act, R.id.action_salva_qui);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(d.getAbsolutePath(), PreferenceManager.getDefaultSharedPreferences(act)
				.getString("PERCORSO_SALVATAGGIO", null));
		assertEquals("D " + str(R.string.impostata_ricezione), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sendOpensRecipientsWithTheSelectedPaths() throws Exception {
		((WifiManager) act.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		select(act, "a.txt", "D");
		action(act, R.id.action_invia);
		// Send's intent is checked only after the SendListThread has ended and what it posted has
		// run.
		settle(SendListThread.class);
		Intent recipients = shadowOf(act).getNextStartedActivity();
		assertEquals(ActivityElencoDestinatari.class.getName(), recipients.getComponent().getClassName());
		// Unlike Share, Send passes the selected paths unexpanded, and percorsiAttuali gives each
		// one's parent folder in the same order.
		assertEquals(Arrays.asList(a.getAbsolutePath(), d.getAbsolutePath()), recipients.getStringArrayListExtra("da_inviare"));
		assertEquals(Arrays.asList(save.getAbsolutePath(), save.getAbsolutePath()),
				recipients.getStringArrayListExtra("percorsiAttuali"));
	}

	@Test
	public void sendWithNothingSelectedOrNoNetworkShowsDialogs() throws Exception {
		longPress(act, "a.txt");
		// The test expects the second long press on the same row to leave nothing selected.
		longPress(act, "a.txt");
		action(act, R.id.action_invia);
		settle(SendListThread.class);
		assertEquals(str(R.string.nessun_elemento_selezionato),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		((WifiManager) act.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		tap(act, "a.txt");
		action(act, R.id.action_invia);
		settle(SendListThread.class);
		AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(str(R.string.connessione_alla_rete_assente), shadowOf(choices).getTitle().toString());
		// Item 0 of the no-network alert opens the Wi-Fi settings; item 1, used below, shows a
		// ProgressDialog expected to be dismissed within waitUntil's 10 seconds.
		shadowOf(choices).clickOnItem(0);
		ShadowLooper.idleMainLooper();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(act).getNextStartedActivity().getAction());

		action(act, R.id.action_invia);
		settle(SendListThread.class);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		waitUntil(() -> !progress.isShowing());
		assertTrue(shadowOf(progress).hasBeenDismissed());
	}
}
