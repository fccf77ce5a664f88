/*
 * Robolectric tests of the unlicensed mode. Each test opens the main screen and waits until its
 * licence check has stored an answer. It then checks that sending or receiving more than the
 * allowed size is stopped and that ActivityMessaggioLimite is started. setUp clears the static
 * licence state and creates grande.bin with OVER bytes. waitFor polls a condition while draining
 * the main looper.
 */
package it.zab.bert.witransfer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.google.android.gms.ads.e;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import it.zab.bert.license.LicenseManager;
import it.zab.bert.witransfer.f.InboundTransfer;
import it.zab.bert.witransfer.f.OutboundTransfer;
import it.zab.bert.witransfer.home.ActivityFileManagerInvioHome;
import it.zab.bert.witransfer.servizi.ActivityMessaggioLimite;
import it.zab.bert.witransfer.servizi.ServizioBroadcast;
import it.zab.bert.witransfer.servizi.ServizioInvio;
import it.zab.bertolamidev.witransfer_pro.R;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
	/**
	 * Length given to grande.bin. The send test expects the announced size to exceed it, and the
	 * receive test announces exactly this value.
	 */
	static final long OVER = 210000001L;
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File folder;

	@Before
	public void setUp() throws Exception {
		// Statics of an earlier test: no checker yet, and no answer from the licence stand-in.
		ActivityFileManagerInvio.licenseChecker = null;
		// Both flags are private static fields of LicenseManager that outlive a single test, so
		// they are reset through reflection.
		for (String flag : new String[] { "errorFlag", "deniedFlag" }) {
			Field f = LicenseManager.class.getDeclaredField(flag);
			f.setAccessible(true);
			f.setBoolean(null, false);
		}
		folder = tmp.newFolder("invio");
		SaveFolderBrowserTest.prefs().edit().putString("PERCORSO_SALVATAGGIO", tmp.newFolder("ricevuti").getPath()).commit();
		// setLength gives the file its size without writing any data.
		try (RandomAccessFile big = new RandomAccessFile(new File(folder, "grande.bin"), "rw")) {
			big.setLength(OVER);
		}
	}

	/**
	 * Polls up to 250 times, 20 ms apart (about 5 seconds). Each round it idles the main looper so
	 * callbacks posted by background threads run. The final assert fails the test if the condition
	 * never held.
	 */
	static void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** The main screen, once its licence check has been answered (refused by the stand-in). */
	private ActivityFileManagerInvio mainScreen() throws Exception {
		ActivityFileManagerInvio main = Robolectric.buildActivity(ActivityFileManagerInvioHome.class,
				new Intent().putExtra("percorso", folder.getPath())).setup().get();
		assertNotNull(ActivityFileManagerInvio.licenseChecker);
		// The verificato preference turns true once the check has been answered.
		waitFor(() -> ActivityFileManagerInvio.preferences.getBoolean("verificato", false));
		return main;
	}

	/** The recipients list the main screen opens to send the big file. */
	private ActivityElencoDestinatari recipients(ActivityFileManagerInvio main) throws Exception {
		// The first row is grande.bin, the only file in folder. Long-pressing it starts the
		// selection action mode, whose send item then launches the recipients list.
		View row = SaveFolderBrowserTest.layOut(main.listView).getChildAt(0);
		main.listView.getOnItemLongClickListener().onItemLongClick(main.listView, row, 0, 0);
		new ContextActionCallback(main).onActionItemClicked(main.actionMode, new RoboMenuItem(R.id.action_invia));
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(ActivityElencoDestinatari.class,
				shadowOf(main).getNextStartedActivity()).create().get();
	}

	static void assertLimitMessage() {
		Intent limit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ActivityMessaggioLimite.class.getName(), limit.getComponent().getClassName());
	}

	@Test
	public void refusedLicenceRunsLimitedWithTheBannerInTheRecipientsList() throws Exception {
		ActivityFileManagerInvio main = mainScreen();
		assertFalse(LicenseManager.isLicensed());
		assertFalse(ActivityFileManagerInvio.isUpgraded());

		LinearLayout layout = recipients(main).findViewById(R.id.layout_destinatari);
		// Unlicensed, the recipients layout is expected to end with a view of class e.
		assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof e);
	}

	@Test
	public void sendingOverTheLimitIsRefused() throws Exception {
		ActivityElencoDestinatari list = recipients(mainScreen());
		// The discovery's part: one recipient found on this machine.
		HashMap<String, String> row = new HashMap<String, String>();
		row.put("nome", "Peer");
		row.put("ip", "127.0.0.1");
		list.listView.setAdapter(new SimpleAdapter(list, Collections.singletonList(row), R.layout.item_destinatari,
				new String[] { "nome", "ip" }, new int[] { R.id.textViewNome2, R.id.textViewDescrizione }));

		// The peer listens on loopback port 2181, where the send path is expected to connect. The
		// 10 s timeouts make a missing connection fail the test instead of hanging it.
		try (ServerSocket peer = new ServerSocket(2181, 1, InetAddress.getByName("127.0.0.1"))) {
			peer.setSoTimeout(10000);
			list.listView.performItemClick(null, 0, 0);
			// The item click only requests the service, so the test starts it with the Intent that
			// the list issued.
			ServiceController<ServizioInvio> s = Robolectric.buildService(ServizioInvio.class,
					shadowOf(list).getNextStartedService()).create().startCommand(0, 1);
			try (Socket c = peer.accept()) {
				c.setSoTimeout(10000);
				InboundTransfer in = new InboundTransfer(c.getInputStream());
				// The sender writes its app name and then the total size. The connection must then
				// close with no file data, because the size is over the limit.
				assertEquals(list.getString(R.string.app_name), in.readString());
				assertTrue(in.readLong() > OVER);
				assertEquals(-1, c.getInputStream().read());
			}
			waitFor(() -> shadowOf(s.get()).isStoppedBySelf());
			s.destroy();
		}
		assertLimitMessage();
	}

	@Test
	public void receivingOverTheLimitIsRefused() throws Exception {
		mainScreen();
		// SettingsTest.receiving starts the receiving side. The test then acts as a sender
		// announcing OVER bytes and expects the connection to be closed at once.
		ServiceController<ServizioBroadcast> s = SettingsTest.receiving();
		try (Socket c = new Socket("127.0.0.1", 2181)) {
			c.setSoTimeout(10000);
			OutboundTransfer out = new OutboundTransfer(c.getOutputStream());
			out.writeString("Mittente");
			out.writeLong(OVER);
			assertEquals(-1, c.getInputStream().read());
		} finally {
			s.destroy();
		}
		assertTrue(SettingsTest.refused(2181));
		assertLimitMessage();
		// Opening the limit activity shows an alert with the limit message, and its positive
		// button must close the activity.
		ActivityMessaggioLimite m = Robolectric.buildActivity(ActivityMessaggioLimite.class).setup().get();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(m.getString(R.string.messaggio_limite), shadowOf(d).getMessage().toString());
		SaveFolderBrowserTest.positive(d);
		assertTrue(m.isFinishing());
	}
}
