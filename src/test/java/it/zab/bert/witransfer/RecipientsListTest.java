/*
 * Robolectric tests of ActivityElencoDestinatari, the screen that searches the network for
 * recipients and sends files to the one tapped. Files reach it from the main screen's Send, whose
 * intent appIntent builds, or from other apps' share intents, whose stream URIs it turns into
 * paths. The test plays the system: each search's start is delivered by hand to a
 * ServizioBroadcast instance whose binder bindService returns, and devices are faked by UDP
 * announcements from loopback addresses to port 23182. Tests cover the EULA alert, the no-network
 * alert, the listing, the tap that starts ServizioInvio, and how shares are read.
 */
package it.zab.bert.witransfer;

import static it.zab.bert.witransfer.ReceiveToggleTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import it.zab.bert.witransfer.home.ActivityFileManagerInvioHome;
import it.zab.bert.witransfer.servizi.ServizioBroadcast;
import it.zab.bert.witransfer.servizi.ServizioInvio;
import it.zab.bertolamidev.witransfer_pro.R;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecipientsListTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Application app;
	private ShadowApplication sapp;
	private ServiceController<ServizioBroadcast> sc;
	private File dir, file;

	@Before
	public void setUp() throws Exception {
		// Received files go to ricevuti, while invio holds the single file a.txt that the main
		// screen sends.
		app = ReceiveToggleTest.network(tmp.newFolder("ricevuti"));
		sapp = shadowOf(app);
		dir = tmp.newFolder("invio");
		file = new File(dir, "a.txt");
		Files.write(file.toPath(), "ciao".getBytes());
		newService();
	}

	/** The system's part: a service instance whose binder bindService hands out. */
	private void newService() {
		// Each call makes a new instance and registers its binder, so a bind made after the old
		// instance is destroyed reaches the new one.
		sc = Robolectric.buildService(ServizioBroadcast.class).create();
		sapp.setComponentNameAndServiceForBindService(new ComponentName(app, ServizioBroadcast.class),
				sc.get().onBind(null));
	}

	@After
	public void tearDown() {
		sc.destroy();
	}

	/** The intent the main screen sends for its selected file (long click, then Send). */
	private Intent appIntent() throws Exception {
		ActivityFileManagerInvio main = Robolectric.buildActivity(ActivityFileManagerInvioHome.class,
				new Intent().putExtra("percorso", dir.getPath())).setup().get();
		// Row 0 is the only row, a.txt; after Send the started activity appears later, so it is
		// polled for.
		main.listView.getOnItemLongClickListener().onItemLongClick(main.listView,
				main.adapter.getView(0, null, main.listView), 0, 0);
		new ContextActionCallback(main).onActionItemClicked(main.actionMode, new RoboMenuItem(R.id.action_invia));
		waitFor(false, () -> shadowOf(main).peekNextStartedActivity() != null);
		return shadowOf(main).getNextStartedActivity();
	}

	/** Plays the system: delivers the start the list sent (search), then its bind. */
	private void deliverStart() {
		Intent i = sapp.getNextStartedService();
		// Each call consumes one started intent; the clear leaves later reads seeing only intents
		// sent after it.
		sc.get().onStartCommand(i, 0, 1);
		sapp.clearStartedServices();
		ShadowLooper.idleMainLooper();
	}

	/** Devices at 127.0.0.2 (y), 127.0.0.3 (z) and a searcher at 127.0.0.4 (x) announce themselves until listed. */
	private List<String> announceAndRead(ActivityElencoDestinatari list) throws Exception {
		String[][] devices = { { "127.0.0.2", "yAlfa" }, { "127.0.0.3", "zBeta" }, { "127.0.0.4", "xGamma" } };
		// All three announce again on every poll, since packets sent before the list's socket
		// opens are lost, until the list has at least 2 rows; each device is thus heard many
		// times.
		waitFor(true, () -> {
			for (String[] d : devices)
				try (DatagramSocket s = new DatagramSocket(new InetSocketAddress(d[0], 0))) {
					byte[] b = d[1].getBytes();
					s.send(new DatagramPacket(b, b.length, InetAddress.getByName("127.0.0.1"), 23182));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			return list.listView.getAdapter() != null && list.listView.getAdapter().getCount() >= 2;
		});
		List<String> seen = new ArrayList<String>();
		for (int i = 0; i < list.listView.getAdapter().getCount(); i++) {
			View row = list.listView.getAdapter().getView(i, null, list.listView);
			// A row reads as name then description, for example Alfa 127.0.0.2.
			seen.add(((TextView) row.findViewById(R.id.textViewNome2)).getText() + " "
					+ ((TextView) row.findViewById(R.id.textViewDescrizione)).getText());
		}
		// Sorting makes the result independent of the order answers arrived in.
		Collections.sort(seen);
		return seen;
	}

	@Test
	public void listFindsAnnouncingDevicesOnceEachAndTapSendsTheFiles() throws Exception {
		Intent fromApp = appIntent();
		ActivityController<ActivityElencoDestinatari> c = Robolectric.buildActivity(ActivityElencoDestinatari.class,
				fromApp).setup();
		ActivityElencoDestinatari list = c.get();
		// Accepting the EULA alert starts the search, shown by the progress dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(list.progressDialog.isShowing());
		deliverStart();
		List<String> rows = announceAndRead(list);
		assertEquals(Arrays.asList("Alfa 127.0.0.2", "Beta 127.0.0.3"), rows);
		assertFalse(list.progressDialog.isShowing());
		ViewGroup layout = (ViewGroup) list.findViewById(R.id.layout_destinatari);
		View banner = layout.getChildAt(layout.getChildCount() - 1);
		assertTrue(banner instanceof com.google.android.gms.ads.e); // no licence
		// Measured at 320 by 470 px so the rows must keep some height while the layout's last
		// child is 50 dp tall, for example 50 px at density 1 or 100 px at density 2.
		layout.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
		layout.layout(0, 0, 320, 470);
		assertTrue(list.listView.getChildCount() > 0 && list.listView.getChildAt(0).getHeight() > 0);
		assertEquals(Math.round(50 * app.getResources().getDisplayMetrics().density), banner.getHeight());

		// Tapping the first row starts ServizioInvio with that row's name and address, the
		// selected file and its parent folder, and closes the list.
		list.listView.performItemClick(null, 0, 0);
		Intent send = sapp.getNextStartedService();
		assertEquals(new ComponentName(app, ServizioInvio.class), send.getComponent());
		assertTrue(rows.contains(send.getStringExtra("nomeDest") + " " + send.getStringExtra("ip")));
		assertEquals(Arrays.asList(file.getPath()), send.getStringArrayListExtra("da_inviare"));
		assertEquals(Arrays.asList(dir.getPath()), send.getStringArrayListExtra("percorsiAttuali"));
		assertTrue(list.isFinishing());

		c.pause(); // the first search ends: the service stops, and with nothing bound the system destroys it
		// The start delivered now is the one the pause sent, and the service stops itself; it is
		// then destroyed and replaced as the system would.
		deliverStart();
		assertTrue(shadowOf(sc.get()).isStoppedBySelf());
		sc.destroy();
		newService();
		ActivityElencoDestinatari again = Robolectric.buildActivity(ActivityElencoDestinatari.class, fromApp).setup()
				.get();
		deliverStart();
		// A second list from the same intent finds the same devices, so a new search works after
		// the first ended.
		assertEquals(rows, announceAndRead(again));
	}

	private ActivityElencoDestinatari open(Intent i) {
		return Robolectric.buildActivity(ActivityElencoDestinatari.class, i).setup().get();
	}

	@Test
	public void refusingTheEulaClosesTheApp() {
		// An empty da_inviare list is enough to reach the EULA alert; its negative button closes
		// the screen.
		ActivityElencoDestinatari list = open(new Intent().putExtra("da_inviare", new ArrayList<String>()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(list.isFinishing());
	}

	@Test
	public void withoutNetworkConnectOpensWifiSettingsAndCancelCloses() throws Exception {
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		for (int button : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
			// Reset so the latest alert is this round's, not the previous one's.
			ShadowAlertDialog.reset();
			ActivityElencoDestinatari list = open(new Intent(Intent.ACTION_SEND).setType("image/png")
					.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)));
			// With Wi-Fi off the no-network alert appears in place of the search, so the progress
			// dialog is not showing.
			waitFor(true, () -> app.getString(R.string.connessione_alla_rete_assente)
					.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
			assertFalse(list.progressDialog.isShowing());
			ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
			ShadowLooper.idleMainLooper();
			Intent next = shadowOf(list).getNextStartedActivity();
			// The positive button opens the Wi-Fi settings and keeps the screen open; only the
			// negative one closes it.
			if (button == AlertDialog.BUTTON_POSITIVE)
				assertEquals(Settings.ACTION_WIFI_SETTINGS, next.getAction());
			assertEquals(button == AlertDialog.BUTTON_NEGATIVE, list.isFinishing());
		}
	}

	/** A provider's answer to the list's query: one row whose _data column holds this path. */
	private static BaseCursor dataColumn(String path) {
		// Only what the list's query uses is given: one row, every column name maps to index 0,
		// and that column yields path, which may be null; observer registration and close do
		// nothing.
		return new BaseCursor() {
			public int getCount() {
				return 1;
			}

			public void registerContentObserver(ContentObserver observer) {
			}

			public int getColumnIndexOrThrow(String column) {
				return 0;
			}

			public boolean moveToFirst() {
				return true;
			}

			public String getString(int column) {
				return path;
			}

			public void close() {
			}
		};
	}

	@Test
	public void sharesOpenTheListWithTheirFilesAndPlainTextIsShown() throws Exception {
		File b = new File(dir, "b.png");
		Files.write(b.toPath(), new byte[] { 1 });
		Uri media = Uri.parse("content://gallery/images/7"); // another app's provider, with a _data column
		// Queries on this URI get a cursor whose _data column holds b.png's path.
		shadowOf(app.getContentResolver()).setCursor(media, dataColumn(b.getPath()));
		Intent send = new Intent(Intent.ACTION_SEND);
		Intent[] shares = { new Intent(send).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(b)),
				new Intent(send).setType("image/png").putExtra(Intent.EXTRA_STREAM, media),
				new Intent(send).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)),
				new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM,
						new ArrayList<Uri>(Arrays.asList(Uri.fromFile(file), Uri.fromFile(b)))),
				new Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain").putParcelableArrayListExtra(Intent.EXTRA_STREAM,
						new ArrayList<Uri>(Arrays.asList(Uri.fromFile(file), media))),
				new Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain") }; // no stream
		// In order: a file URI is used directly, a content URI is resolved through its _data
		// column, text/plain with a stream is still a file, multiple streams keep their order, and
		// no stream gives an empty list.
		String[][] expected = { { b.getPath() }, { b.getPath() }, { file.getPath() }, { file.getPath(), b.getPath() },
				{ file.getPath(), b.getPath() }, {} };
		for (int i = 0; i < shares.length; i++) {
			ActivityElencoDestinatari list = open(shares[i]);
			assertEquals(Arrays.asList(expected[i]), list.daInviare);
			// Each path's parent folder is listed alongside it, here always dir, and the search
			// starts even when nothing is to be sent.
			assertEquals(Collections.nCopies(expected[i].length, dir.getPath()), list.percorsiAttuali);
			assertTrue(list.progressDialog.isShowing());
		}

		// Plain text without a stream is shown as the alert's message, and its positive button
		// closes the screen.
		ActivityElencoDestinatari text = open(new Intent(send).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "ciao"));
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("ciao", shadowOf(shown).getMessage());
		shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(text.isFinishing());
	}

	@Test
	public void aShareWithoutAFilePathEndsAfterItsMessage() throws Exception {
		Uri remote = Uri.parse("content://gallery/images/8"); // a picture that is not a local file
		// The _data column is null here, so this URI gives no file path.
		shadowOf(app.getContentResolver()).setCursor(remote, dataColumn(null));
		File picture = new File(dir, "c.jpg");
		Files.write(picture.toPath(), new byte[] { 1 });
		for (Intent share : new Intent[] {
				new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, remote),
				new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg").putParcelableArrayListExtra(
						Intent.EXTRA_STREAM, new ArrayList<Uri>(Arrays.asList(Uri.fromFile(picture), remote))) }) {
			ShadowToast.reset();
			// Only create() runs, so the toast and finishing are expected from that step alone; in
			// the multiple share one URI without a path ends the whole share, though c.jpg is
			// local.
			ActivityElencoDestinatari list = Robolectric.buildActivity(ActivityElencoDestinatari.class, share).create().get();
			assertEquals("No data available !", ShadowToast.getTextOfLatestToast());
			assertTrue(list.isFinishing());
		}
	}
}
