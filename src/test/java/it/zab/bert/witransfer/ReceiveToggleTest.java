/*
 * Robolectric tests of the home screen's receive menu item, which switches receiving on and off
 * through ServizioBroadcast. The test stands in for the system: tap() clicks the item, hands the
 * started intent to the service by hand, then waits for the screen to bind, and setUp registers
 * the service's binder so that bind reaches it. Each test checks the toast, the item's icon, the
 * countdown subtitle, whether TCP port 23181 is held, or the UDP discovery answer. The static
 * receiving flag outlives a test, so setUp and tearDown reset it; network() is also used by
 * RecipientsListTest.
 */
package it.zab.bert.witransfer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import it.zab.bert.witransfer.home.ActivityFileManagerInvioHome;
import it.zab.bert.witransfer.servizi.ServizioBroadcast;
import it.zab.bertolamidev.witransfer_pro.R;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ReceiveToggleTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Application app;
	private ShadowApplication sapp;
	private WifiManager wifi;
	private ActivityFileManagerInvio activity;
	private ServiceController<ServizioBroadcast> sc;

	/** Polls up to 5 s; idles the main looper between polls only when asked. */
	public static void waitFor(boolean idle, BooleanSupplier ok) throws InterruptedException {
		// 250 polls of 20 ms give the 5 s limit; the final assert fails the test if the condition
		// never held.
		for (int i = 0; i < 250 && !ok.getAsBoolean(); i++) {
			Thread.sleep(20);
			if (idle)
				ShadowLooper.idleMainLooper();
		}
		assertTrue(ok.getAsBoolean());
	}

	/** Preferences and Wi-Fi of all these tests: TCP 23181, UDP 23182, name Tester, DHCP 10.9.0.1/24. */
	public static Application network(File save) {
		Application app = RuntimeEnvironment.getApplication();
		// The ports and display name set here are what the tests expect back: TCP 23181 held while
		// receiving, UDP 23182 for discovery, and Tester in the answer.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("PERCORSO_SALVATAGGIO", save.getPath())
				.putString("TCP_KEY_PORT", "23181").putString("UDP_KEY_PORT", "23182")
				.putString("NOME_VISUALIZZATO", "Tester").commit();
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.ipAddress = 0x0100090a; // 10.9.0.1
		dhcp.netmask = 0x00ffffff;
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
		return app;
	}

	@Before
	public void setUp() throws Exception {
		app = network(tmp.getRoot());
		sapp = shadowOf(app);
		wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		ActivityFileManagerInvio.receiving = false;
		activity = Robolectric.buildActivity(ActivityFileManagerInvioHome.class,
				new Intent().putExtra("percorso", tmp.getRoot().getPath())).setup().get();
		ShadowLooper.idleMainLooper();
		// The service is created but never started by Robolectric; tap() delivers each start to
		// this instance, and registering its binder makes the activity's bindService connect to
		// it.
		sc = Robolectric.buildService(ServizioBroadcast.class).create();
		sapp.setComponentNameAndServiceForBindService(new ComponentName(app, ServizioBroadcast.class),
				sc.get().onBind(null));
	}

	@After
	public void tearDown() {
		sc.destroy();
		ActivityFileManagerInvio.receiving = false;
	}

	private int icon() {
		// The icon is identified by the drawable resource it was made from, ic_ricevi or
		// ic_ricevi_checked.
		return shadowOf(activity.receiveItem.getIcon()).getCreatedFromResId();
	}

	/** Taps the receive item and plays the system: delivers the start, then the bind. */
	private Intent tap() throws Exception {
		// The count of bound connections before the tap lets the wait below spot the new bind.
		int bound = sapp.getBoundServiceConnections().size();
		shadowOf(activity).clickMenuItem(R.id.action_ricevi);
		// The start appears after clickMenuItem returns, so it is polled for, without idling the
		// looper.
		waitFor(false, () -> sapp.peekNextStartedService() != null);
		Intent i = sapp.getNextStartedService();
		// Delivered with flags 0 and start id 1. A servizio extra of 0 marks the start that turns
		// receiving on, after which the screen binds; the test waits for that bind before going
		// on.
		sc.get().onStartCommand(i, 0, 1);
		if (i.getIntExtra("servizio", -1) == 0)
			waitFor(false, () -> sapp.getBoundServiceConnections().size() > bound);
		// Clearing leaves the next tap's peek seeing only its own intent.
		sapp.clearStartedServices();
		ShadowLooper.idleMainLooper();
		return i;
	}

	private static boolean portTaken(int port) throws Exception {
		// Binding a server socket fails with BindException only when the port is held;
		// try-with-resources closes the probe at once, so it never keeps the port itself.
		try (ServerSocket s = new ServerSocket(port)) {
			return false;
		} catch (BindException e) {
			return true;
		}
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's runtime class, so the named field must be
		// declared there, private or not.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Sends a discovery query from a device at 127.0.0.2 and returns the answer. The answer goes to the
	 * UDP port the service holds, so the test lets the service's socket share it (SO_REUSEADDR), as two
	 * devices would each have the port. The service opens a new socket per packet: retries cover that.
	 */
	private String answerTo(String query) throws Exception {
		Object receiver = field(sc.get(), "discoveryReceiver");
		for (int attempt = 1;; attempt++) {
			// Between packets the receiver's socket may be null or closed, so each attempt first
			// waits for an open one.
			waitFor(false, () -> {
				try {
					DatagramSocket s = (DatagramSocket) field(receiver, "socket");
					return s != null && !s.isClosed();
				} catch (Exception e) {
					return false;
				}
			});
			((DatagramSocket) field(receiver, "socket")).setReuseAddress(true);
			try (DatagramSocket device = new DatagramSocket(null)) {
				device.setReuseAddress(true);
				// Binding the device to the same port the service holds is why both sockets need
				// SO_REUSEADDR.
				device.bind(new InetSocketAddress("127.0.0.2", 23182));
				// A 500 ms timeout turns a missed answer into an IOException, which counts as a
				// failed attempt; the fifth failure is rethrown.
				device.setSoTimeout(500);
				device.send(new DatagramPacket(query.getBytes(), query.length(), InetAddress.getByName("127.0.0.1"), 23182));
				// Only the received length of the 64-byte buffer is turned into text.
				DatagramPacket answer = new DatagramPacket(new byte[64], 64);
				device.receive(answer);
				return new String(answer.getData(), 0, answer.getLength());
			} catch (IOException e) {
				if (attempt == 5)
					throw e;
			}
		}
	}

	@Test
	public void receiveTurnsOnWithCountdownAndOffWithSecondTap() throws Exception {
		tap();
		// Receiving starts for 3 minutes, so the subtitle counts down, for example 2:58, matched
		// as 2:5 followed by a digit.
		assertEquals(app.getString(R.string.ricezione_attivata_per) + " 3 " + app.getString(R.string.minuti),
				ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_ricevi_checked, icon());
		waitFor(true, () -> activity.getActionBar().getSubtitle() != null);
		assertTrue(activity.getActionBar().getSubtitle().toString().matches("2:5\\d"));
		assertTrue(portTaken(23181));
		// The answer is y followed by the display name Tester set in network().
		assertEquals("yTester", answerTo("xPhone"));

		tap();
		assertEquals(app.getString(R.string.ricezione_disattivata), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_ricevi, icon());
		assertNull(activity.getActionBar().getSubtitle());
		assertFalse(portTaken(23181));
	}

	@Test
	public void countdownEndStopsReceivingByItself() throws Exception {
		tap();
		java.lang.reflect.Field left = ServizioBroadcast.class.getDeclaredField("countdown");
		left.setAccessible(true);
		// With countdown at 1 the service's next tick ends the timer; the wait idles the looper so
		// the screen's updates run.
		left.setInt(sc.get(), 1); // the last second of TIMER
		waitFor(true, () -> !ActivityFileManagerInvio.receiving);
		assertEquals(R.drawable.ic_ricevi, icon());
		assertNull(activity.getActionBar().getSubtitle());
		assertFalse(portTaken(23181));
		assertTrue(shadowOf(sc.get()).isStoppedBySelf());
	}

	@Test
	public void withoutNetworkAddressTheErrorDialogShowsAndTheNextTapTriesAgain() throws Exception {
		wifi.setWifiEnabled(false);
		shadowOf(activity).clickMenuItem(R.id.action_ricevi);
		// Without Wi-Fi an alert appears, no service is started and the icon stays unchecked; the
		// next tap with Wi-Fi on goes through, so the failed try left nothing blocking it.
		waitFor(true, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(app.getString(R.string.connessione_alla_rete_assente),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertNull(sapp.getNextStartedService());
		assertEquals(R.drawable.ic_ricevi, icon());

		wifi.setWifiEnabled(true);
		assertEquals(0, tap().getIntExtra("servizio", -1));
		assertEquals(R.drawable.ic_ricevi_checked, icon());
	}

	@Test
	public void receivingTurnsOffAlsoWhenItsPortWasTaken() throws Exception {
		// The test holds port 23181 itself, so the service cannot take it, yet two taps must still
		// end with receiving shown as off.
		try (ServerSocket taken = new ServerSocket(23181)) {
			tap();
			tap();
		}
		assertEquals(R.drawable.ic_ricevi, icon());
	}
}
