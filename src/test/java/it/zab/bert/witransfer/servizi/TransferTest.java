/*
 * End-to-end transfer tests over the loopback address inside one Robolectric JVM. ServizioInvio
 * sends, ServizioBroadcast listens on port 23181, the receiving path binds ServizioRicezione
 * through the binder registered in setUp, and ActivityMessaggioRicezione asks whether to accept.
 * Tests either run both sides of the app or play one side by hand with OutboundTransfer and
 * InboundTransfer, in this order: a sender name string and a total-size long, the reply string
 * "conferma", then an entry-count long and, per entry, a path string, a byte that is 1 for each
 * file entry here, a size long and the data. Static counters, task lists and sockets are reset
 * before each test, and checks poll with waitFor because transfers run on other threads.
 */
package it.zab.bert.witransfer.servizi;

import static it.zab.bert.witransfer.ReceiveToggleTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import it.zab.bert.witransfer.ActivityFileManagerInvio;
import it.zab.bert.witransfer.ReceiveToggleTest;
import it.zab.bert.witransfer.f.InboundTransfer;
import it.zab.bert.witransfer.f.OutboundTransfer;
import it.zab.bert.witransfer.g.FileSizes;
import it.zab.bert.witransfer.g.FileTree;
import it.zab.bertolamidev.witransfer_pro.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class TransferTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Application app;
	private ShadowApplication sapp;
	private File out, save;
	private ServiceController<ServizioBroadcast> receiver;

	@Before
	public void setUp() throws Exception {
		out = tmp.newFolder("out");
		save = tmp.newFolder("save");
		app = ReceiveToggleTest.network(save);
		sapp = shadowOf(app);
		// These statics outlive each test; notification ids come from the counters, so the ids
		// waited on below (2 for the first send and 3 for the first receive, for example) depend
		// on these starting values.
		ServizioInvio.tasks.clear();
		ServizioInvio.lastNotificationId = ServizioInvio.activeTransfers = 0;
		ServizioRicezione.sockets.clear();
		ServizioRicezione.tasks.clear();
		ServizioRicezione.lastNotificationId = 1;
		ServizioRicezione.activeTransfers = 0;
		ActivityFileManagerInvio.handler = null; // no main screen shows the countdown here
		// The system's part: the reception service whose binder bindService hands out.
		sapp.setComponentNameAndServiceForBindService(new ComponentName(app, ServizioRicezione.class),
				Robolectric.buildService(ServizioRicezione.class).create().get().onBind(null));
	}

	@After
	public void tearDown() {
		// Destroying the listening service frees port 23181 for the next test.
		if (receiver != null)
			receiver.destroy();
	}

	private void receive() {
		// Extra "servizio" 0 is the start command for the listening service.
		receiver = Robolectric.buildService(ServizioBroadcast.class, new Intent().putExtra("servizio", 0)).create()
				.startCommand(0, 1);
	}

	/** Starts ServizioInvio with the intent the recipients list sends for a device at 127.0.0.1. */
	private Intent send(File... files) {
		// Each file gets out as its root, so entry names arrive relative to out, as in "/big.bin".
		ArrayList<String> paths = new ArrayList<String>(), roots = new ArrayList<String>();
		for (File f : files) {
			paths.add(f.getPath());
			roots.add(out.getPath());
		}
		Intent i = new Intent().putExtra("da_inviare", paths).putExtra("percorsiAttuali", roots)
				.putExtra("ip", "127.0.0.1").putExtra("nomeDest", "Io");
		Robolectric.buildService(ServizioInvio.class, i).create().startCommand(0, 1);
		// The intent is returned so a test can compute the expected total from the same lists the
		// service received.
		return i;
	}

	/** Opens the question the receiving side asks and answers it with the given button. */
	private Intent answer(int button) throws Exception {
		// The question is started from another thread, so the test waits until some activity start
		// is recorded, then checks it is the question.
		waitFor(true, () -> sapp.peekNextStartedActivity() != null);
		Intent ask = sapp.getNextStartedActivity();
		assertEquals(ActivityMessaggioRicezione.class.getName(), ask.getComponent().getClassName());
		Robolectric.buildActivity(ActivityMessaggioRicezione.class, ask).setup();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling runs the work the button posted before the test continues.
		ShadowLooper.idleMainLooper();
		return ask;
	}

	private Notification notification(int id) {
		// Returns null while no notification is posted under this id.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	/** Ticker and sound of the notification left under this id once no transfer task runs. */
	private String ended(int id) throws Exception {
		// A notification alone is not enough, because a progress notification can sit under the
		// same id; waiting also for no active transfers and empty task lists means the final one
		// is read.
		waitFor(true, () -> ServizioInvio.activeTransfers == 0 && ServizioRicezione.activeTransfers == 0
				&& ServizioInvio.tasks.isEmpty() && ServizioRicezione.tasks.isEmpty() && notification(id) != null);
		// An example result is "<ticker>/0" when no defaults were set, as with alerts off, versus
		// the DEFAULT_SOUND value otherwise.
		return notification(id).tickerText + "/" + notification(id).defaults;
	}

	private static File write(File f, String text) throws Exception {
		// Parents are created first, so nested paths such as dir/sub/c.txt work.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes());
		return f;
	}

	@Test
	public void acceptedTransferKeepsTheTreeWithNumberedNamesAndBothSidesComplete() throws Exception {
		File a = write(new File(out, "a.txt"), "nuovo");
		File dir = new File(out, "dir");
		write(new File(dir, "sub/c.txt"), "ciao");
		new File(dir, "vuota").mkdirs();
		// A file named a.txt already exists in the save folder, so the incoming a.txt must land as
		// "a 2.txt" while the old content stays.
		write(new File(save, "a.txt"), "vecchio");
		receive();
		Intent sent = send(a, dir);
		Intent ask = answer(AlertDialog.BUTTON_POSITIVE);
		// FileTree over the same two lists gives the total that must match both the question's
		// dimTot extra and the size in its message.
		long total = new FileTree(sent.getStringArrayListExtra("da_inviare"),
				sent.getStringArrayListExtra("percorsiAttuali")).getTotalSize();
		assertEquals(total, ask.getLongExtra("dimTot", 0));
		assertEquals("Tester " + app.getString(R.string.vuole_inviare) + " " + FileSizes.formatSize(total),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		assertEquals(app.getString(R.string.invio_completato) + "/" + Notification.DEFAULT_SOUND, ended(2));
		assertEquals(app.getString(R.string.ricezione_completata) + "/" + Notification.DEFAULT_SOUND, ended(3));
		assertEquals("vecchio", new String(Files.readAllBytes(new File(save, "a.txt").toPath())));
		assertEquals("nuovo", new String(Files.readAllBytes(new File(save, "a 2.txt").toPath())));
		assertEquals("ciao", new String(Files.readAllBytes(new File(save, "dir/sub/c.txt").toPath())));
		// The empty folder is recreated too, so folders with no files are part of the transfer.
		assertTrue(new File(save, "dir/vuota").isDirectory());
	}

	@Test
	public void refusedTransferEndsTheSenderInterruptedWithoutSoundWhenAlertsAreOff() throws Exception {
		// With alerts off, the final notification carries no defaults, so it ends in "/0".
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("AVVISI", false).commit();
		receive();
		send(write(new File(out, "a.txt"), "nuovo"));
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(app.getString(R.string.invio_interrotto) + "/0", ended(0)); // never got a transfer id
		assertEquals(0, save.list().length);
	}

	@Test
	public void withoutLicenceTransfersOver210MBShowTheLimitOnBothSides() throws Exception {
		File big = new File(out, "big.bin");
		try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
			// setLength makes a file of 210000001 bytes without writing them, one byte over
			// 210,000,000, so the limit applies on both sides.
			f.setLength(210000001);
		}
		receive();
		send(big);
		ArrayList<String> shown = new ArrayList<String>();
		// Each poll takes at most one started activity and records its class, stopping once two
		// have been seen.
		waitFor(true, () -> {
			Intent i = sapp.getNextStartedActivity();
			if (i != null)
				shown.add(i.getComponent().getClassName());
			return shown.size() == 2;
		});
		assertEquals(Collections.nCopies(2, ActivityMessaggioLimite.class.getName()), shown);
		assertEquals(app.getString(R.string.invio_interrotto) + "/" + Notification.DEFAULT_SOUND, ended(0));
	}

	@Test
	public void aNameLandingOutsideTheSaveFolderAbortsTheTransfer() throws Exception {
		File elsewhere = tmp.newFolder("altrove");
		// "link" inside the save folder points outside it, so the path "/link/x.txt" would resolve
		// into the other folder.
		Files.createSymbolicLink(new File(save, "link").toPath(), elsewhere.toPath());
		receive();
		try (Socket s = new Socket("127.0.0.1", 23181)) {
			OutboundTransfer w = new OutboundTransfer(s.getOutputStream());
			w.writeString("Mallory");
			w.writeLong(10);
			answer(AlertDialog.BUTTON_POSITIVE);
			assertEquals("conferma", new InboundTransfer(s.getInputStream()).readString());
			// One entry follows: its path, the file byte 1, a size of 1 and one data byte.
			w.writeLong(1);
			w.writeString("/link/x.txt");
			w.writeByte(1);
			w.writeLong(1);
			w.writeByte('x');
			assertTrue(ended(3).startsWith(app.getString(R.string.ricezione_interrotta)));
		}
		// The transfer was stopped before anything reached the folder outside.
		assertEquals(0, elsewhere.list().length);
	}

	/** Reads what arrives until max bytes, the end, or 300 ms without data; returns the count. */
	private static long drain(InputStream in, long max) throws Exception {
		// Each read asks for at most 65536 bytes and never more than max minus n. A
		// SocketTimeoutException, raised after 300 ms without data under the caller's socket
		// timeout, ends the read like the end of the stream. For example, draining 1<<20 while
		// data flows returns exactly 1048576.
		byte[] b = new byte[65536];
		long n = 0;
		try {
			for (int r; n < max && (r = in.read(b, 0, (int) Math.min(b.length, max - n))) > 0;)
				n += r;
		} catch (SocketTimeoutException e) {
		}
		return n;
	}

	/** Opens ActivityStopTransfer from the progress notification under this id: it pauses and asks. */
	private AlertDialog stop(int id) {
		// The notification's content intent is taken from its PendingIntent and the stop activity
		// is built directly from it, as a tap would start it.
		Intent i = shadowOf(notification(id).contentIntent).getSavedIntent();
		Robolectric.buildActivity(ActivityStopTransfer.class, i).setup();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.confermare_l_interruzione), shadowOf(d).getMessage());
		return d;
	}

	private static void click(AlertDialog d, int button) {
		d.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void stopFromTheSendNotificationPausesThenResumesOrCancels() throws Exception {
		File big = new File(out, "big.bin");
		// 32<<20 is 33554432 bytes, 32 MiB, large enough that the transfer is still running when
		// the stop dialog opens.
		long size = 32 << 20;
		try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
			f.setLength(size);
		}
		// Here the test is the receiver: it binds 23181 on loopback itself, and accept gives up
		// after five seconds.
		try (ServerSocket peer = new ServerSocket(23181, 1, InetAddress.getByName("127.0.0.1"))) {
			peer.setSoTimeout(5000);
			send(big);
			try (Socket s = peer.accept()) {
				// The 300 ms timeout is what makes drain return once the data stops.
				s.setSoTimeout(300);
				InputStream in = s.getInputStream();
				InboundTransfer r = new InboundTransfer(in);
				r.readString();
				r.readLong();
				// The name and total are read and "conferma" is sent, after which the sender
				// writes the entry header read next.
				new OutboundTransfer(s.getOutputStream()).writeString("conferma");
				assertEquals(1, r.readLong());
				assertEquals("/big.bin", r.readString());
				assertEquals(1, r.readByte());
				assertEquals(size, r.readLong());
				waitFor(true, () -> notification(2) != null);

				AlertDialog d = stop(2);
				assertTrue(drain(in, size) < size); // paused: the data stops before the end
				click(d, AlertDialog.BUTTON_NEGATIVE);
				// The negative button resumes, so a full MiB arrives.
				assertEquals(1 << 20, drain(in, 1 << 20)); // resumed
				// The positive button cancels; the remaining data is drained so the sender's
				// writes are not left blocked.
				click(stop(2), AlertDialog.BUTTON_POSITIVE);
				drain(in, size);
				assertEquals(app.getString(R.string.invio_interrotto) + "/" + Notification.DEFAULT_SOUND, ended(2));
			}
		}

		// With this app receiving, the sender's stop leaves no partial file in the save folder.
		try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
			// 200000000 bytes is under the limit used above, so this send reaches the app's own
			// receiver.
			f.setLength(200000000);
		}
		receive();
		send(big);
		answer(AlertDialog.BUTTON_POSITIVE);
		waitFor(true, () -> notification(4) != null);
		AlertDialog d = stop(4);
		// The partial file exists while the data flows, so its absence afterwards shows the stop
		// removed it.
		assertTrue(new File(save, "big.bin").exists());
		click(d, AlertDialog.BUTTON_POSITIVE);
		assertTrue(ended(3).startsWith(app.getString(R.string.ricezione_interrotta)));
		assertFalse(new File(save, "big.bin").exists());
	}

	@Test
	public void stopFromTheReceiveNotificationResumesOrCancelsThere() throws Exception {
		receive();
		// Each round announces 16 blocks of 65536 bytes, 1048576 in all, and writes one block
		// before stopping.
		byte[] block = new byte[1 << 16];
		for (int button : new int[] { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE }) {
			// The first round's transfer gets id 3 and the second round's gets 5.
			int id = button == AlertDialog.BUTTON_NEGATIVE ? 3 : 5;
			try (Socket s = new Socket("127.0.0.1", 23181)) {
				OutboundTransfer w = new OutboundTransfer(s.getOutputStream());
				w.writeString("Peer");
				w.writeLong(16 * block.length);
				answer(AlertDialog.BUTTON_POSITIVE);
				assertEquals("conferma", new InboundTransfer(s.getInputStream()).readString());
				w.writeLong(1);
				w.writeString("/big" + id);
				w.writeByte(1);
				w.writeLong(16 * block.length);
				s.getOutputStream().write(block);
				waitFor(true, () -> notification(id) != null);
				click(stop(id), button);
				// After the negative button, 15 more blocks complete the file; after the positive
				// button, one more block is sent and the file must be gone.
				for (int i = button == AlertDialog.BUTTON_NEGATIVE ? 15 : 1; i > 0; i--)
					s.getOutputStream().write(block);
				String end = ended(id);
				assertEquals(button == AlertDialog.BUTTON_NEGATIVE, new File(save, "big" + id).exists());
				assertTrue(end, end.startsWith(app.getString(button == AlertDialog.BUTTON_NEGATIVE
						? R.string.ricezione_completata : R.string.ricezione_interrotta)));
			}
		}
	}

	@Test
	public void aSendWithoutTheReplyConfermaOrRifiutaEndsInterrupted() throws Exception {
		try (ServerSocket peer = new ServerSocket(23181, 1, InetAddress.getByName("127.0.0.1"))) {
			peer.setSoTimeout(5000);
			for (String reply : new String[] { null, "forse" }) {
				((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
				send(write(new File(out, "a.txt"), "nuovo"));
				try (Socket s = peer.accept()) {
					InboundTransfer r = new InboundTransfer(s.getInputStream());
					r.readString();
					r.readLong();
					// In the first round, the socket closes with no reply at all; in the second,
					// the reply is a string other than "conferma".
					if (reply != null)
						new OutboundTransfer(s.getOutputStream()).writeString(reply);
				}
				assertEquals(app.getString(R.string.invio_interrotto) + "/" + Notification.DEFAULT_SOUND, ended(0));
			}
		}
	}

	@Test
	public void aStringCutShortIsAnIOException() throws Exception {
		// Each input ends before readString has all it needs, and the test fails unless it throws
		// IOException rather than returning.
		for (byte[] in : new byte[][] { { 3, 0 }, { 3, 0, 0, 0, 'a' } })
			try {
				new InboundTransfer(new ByteArrayInputStream(in)).readString();
				fail();
			} catch (IOException e) {
			}
	}

	/** Connects to the receiving service and sends a header, as a sender does before the question. */
	private Socket offer() throws Exception {
		Socket s = new Socket("127.0.0.1", 23181);
		OutboundTransfer w = new OutboundTransfer(s.getOutputStream());
		w.writeString("Peer");
		// A total size of 1 is enough for the receiving side to start its bind.
		w.writeLong(1);
		return s;
	}

	@Test
	public void aConnectionTheReceptionServiceDoesNotTakeIn20SecondsIsClosed() throws Exception {
		receive();
		try (Socket s = offer()) { // the main looper stays idle, so the bind never completes
			// 25 seconds is longer than the 20 the service waits, so read returning -1 means the
			// service closed the connection; a timeout would throw and fail instead.
			s.setSoTimeout(25000);
			assertEquals(-1, s.getInputStream().read());
		}
		// The unfinished bind's connection is released too.
		assertTrue(sapp.getBoundServiceConnections().isEmpty());
	}

	@Test
	public void twoConnectionsAtOnceEachUnbindTheirOwnServiceConnection() throws Exception {
		sapp.setUnbindServiceCallsOnServiceDisconnected(false); // as on a device
		receive();
		try (Socket a = offer(); Socket b = offer()) {
			waitFor(false, () -> sapp.getBoundServiceConnections().size() == 2);
			// Each connection must unbind its own ServiceConnection: two distinct unbound entries,
			// none still bound, and both sockets recorded by ServizioRicezione.
			waitFor(true, () -> sapp.getUnboundServiceConnections().size() == 2);
			assertTrue(sapp.getBoundServiceConnections().isEmpty());
			assertEquals(2, new HashSet<>(sapp.getUnboundServiceConnections()).size());
			assertEquals(2, ServizioRicezione.sockets.size());
		}
	}
}
