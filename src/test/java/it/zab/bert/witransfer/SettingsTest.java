/*
 * Robolectric tests of the preference screens: summaries that show the current values and follow
 * changes, including changes written to the preference store from outside the screen; the expert
 * screen's TCP port, checked by connecting to the receiving service on the edited port; the about
 * entry; and the two network entries, which send a stop command to the receiving service. The
 * helpers tap a preference row by its key through the root adapter, type into edit-text dialogs
 * and confirm them, and poll a loopback port until it refuses connections. Each test starts with
 * the save path at the temp folder root, so its summary is known in advance.
 */
package it.zab.bert.witransfer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;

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

import it.zab.bert.witransfer.home.ActivityFileManagerInvioHome;
import it.zab.bert.witransfer.servizi.ServizioBroadcast;
import it.zab.bertolamidev.witransfer_pro.R;

import java.net.ConnectException;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() {
		// This fixed path is what the save-path summary is expected to show when the screen opens.
		SaveFolderBrowserTest.prefs().edit().putString("PERCORSO_SALVATAGGIO", tmp.getRoot().getPath()).commit();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the row of the preference with this key in the screen's list. */
	static void clickPreference(PreferenceActivity a, String key) {
		// Idling first lets pending UI work finish, so the root adapter lists every preference
		// before the search.
		idle();
		ListAdapter ad = a.getPreferenceScreen().getRootAdapter();
		for (int i = 0; i < ad.getCount(); i++) {
			// The list click takes a position, not a key, so the position is found by matching
			// each adapter item's key.
			if (key.equals(((Preference) ad.getItem(i)).getKey())) {
				// performItemClick returns true only when a listener handled the click, so a row
				// that ignores the tap fails here.
				assertTrue(a.getListView().performItemClick(null, i, i));
				idle();
				return;
			}
		}
		// The failure message names the key that no row had.
		fail(key);
	}

	/** Types a value in the dialog of an edit text preference and confirms it. */
	static void edit(PreferenceActivity a, String key, String value) {
		// Tapping the row opens the dialog; the typed value is stored only when the positive
		// button closes it.
		clickPreference(a, key);
		((EditTextPreference) a.findPreference(key)).getEditText().setText(value);
		((AlertDialog) ((DialogPreference) a.findPreference(key)).getDialog())
				.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	static String summary(PreferenceActivity a, String key) {
		// String.valueOf turns a null summary into "null", so comparisons against it fail cleanly
		// instead of throwing.
		return String.valueOf(a.findPreference(key).getSummary());
	}

	private ActivityPreferenze openFromMainMenu() throws Exception {
		// The send browser is opened on an empty folder, and the settings activity is built from
		// the intent its menu item started, which also tests that route.
		ActivityFileManagerInvio main = Robolectric.buildActivity(ActivityFileManagerInvioHome.class,
				new Intent().putExtra("percorso", tmp.newFolder("vuota").getPath())).setup().get();
		assertTrue(shadowOf(main).clickMenuItem(R.id.action_impostazioni));
		Intent i = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(ActivityPreferenze.class, i).setup().get();
	}

	@Test
	public void summariesShowTheValuesAndFollowChanges() throws Exception {
		SharedPreferences p = SaveFolderBrowserTest.prefs();
		ActivityPreferenze a = openFromMainMenu();
		assertEquals(a.getString(R.string.app_name), summary(a, "NOME_VISUALIZZATO"));
		assertEquals(tmp.getRoot().getPath(), summary(a, "PERCORSO_SALVATAGGIO"));
		String minutes = a.getString(R.string.sommario_visibility_time) + " ";
		assertEquals(minutes + "3", summary(a, "TIMER"));

		edit(a, "NOME_VISUALIZZATO", "Telefono di Anna");
		assertEquals("Telefono di Anna", summary(a, "NOME_VISUALIZZATO"));
		assertEquals("Telefono di Anna", p.getString("NOME_VISUALIZZATO", null));

		// The value is written straight to the store, not through the screen; the summary still
		// changes after idling, so the screen reacts to changes made elsewhere.
		p.edit().putString("PERCORSO_SALVATAGGIO", tmp.newFolder("altra").getPath()).commit();
		idle();
		assertEquals(new java.io.File(tmp.getRoot(), "altra").getPath(), summary(a, "PERCORSO_SALVATAGGIO"));

		clickPreference(a, "TIMER");
		// Choosing item 2 in the timer's list stores "5" and updates the summary.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		idle();
		assertEquals(minutes + "5", summary(a, "TIMER"));
		assertEquals("5", p.getString("TIMER", null));

		assertTrue(((CheckBoxPreference) a.findPreference("AVVISI")).isChecked());
		clickPreference(a, "AVVISI");
		assertFalse(((CheckBoxPreference) a.findPreference("AVVISI")).isChecked());
		// The default passed here is true, so reading false proves the tap stored a value.
		assertFalse(p.getBoolean("AVVISI", true));
	}

	@Test
	public void expertScreenEditsThePortTheServiceListensOn() throws Exception {
		ActivityPreferenze a = Robolectric.buildActivity(ActivityPreferenze.class).setup().get();
		clickPreference(a, "AVANZATE");
		ActivityPreferenzeEsperti e = Robolectric.buildActivity(ActivityPreferenzeEsperti.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		// The expert screen shows defaults of 2181 for TCP and 2182 for UDP.
		assertEquals("2181", summary(e, "TCP_KEY_PORT"));
		assertEquals("2182", summary(e, "UDP_KEY_PORT"));
		edit(e, "TCP_KEY_PORT", "2290");
		assertEquals("2290", summary(e, "TCP_KEY_PORT"));

		ServiceController<ServizioBroadcast> s = receiving();
		try {
			// new Socket throws ConnectException if nothing listens on 2290, which fails the test;
			// finally always destroys the service so the port is freed for later tests.
			new Socket("127.0.0.1", 2290).close();
		} finally {
			s.destroy();
		}
	}

	static ServiceController<ServizioBroadcast> receiving() {
		// Extra "servizio" 0 starts the service receiving; the stop intent checked in the network
		// test carries 1.
		return Robolectric.buildService(ServizioBroadcast.class,
				new Intent(RuntimeEnvironment.getApplication(), ServizioBroadcast.class).putExtra("servizio", 0))
				.create().startCommand(0, 1);
	}

	@Test
	public void aboutShowsTheAppNameAndVersion() {
		ActivityPreferenze a = Robolectric.buildActivity(ActivityPreferenze.class).setup().get();
		String title = a.getString(R.string.app_name);
		assertEquals(title, a.findPreference("INFO").getTitle().toString());
		// The about entry's summary and dialog title both show version 1.0.
		assertEquals(a.getString(R.string.version) + " 1.0", summary(a, "INFO"));
		clickPreference(a, "INFO");
		assertEquals(title + " V 1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	/** Whether the port refuses connections; a stopped listener closes a few ms later. */
	static boolean refused(int port) throws Exception {
		// Up to 100 attempts 20 ms apart, about two seconds in all; sleep runs in the update
		// clause, so it comes after each connection that succeeded. It returns true at the first
		// ConnectException, and any other IOException propagates.
		for (int i = 0; i < 100; i++, Thread.sleep(20)) {
			try {
				new Socket("127.0.0.1", port).close();
			} catch (ConnectException e) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void bothNetworkEntriesStopTheReceivingService() throws Exception {
		for (String key : new String[] { "RETI", "WIFI" }) {
			ServiceController<ServizioBroadcast> s = receiving();
			try {
				// The connection must succeed first, so a later refusal shows the tap stopped a
				// live listener.
				new Socket("127.0.0.1", 2181).close();
				ActivityPreferenze a = Robolectric.buildActivity(ActivityPreferenze.class).setup().get();
				clickPreference(a, key);
				Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
				assertEquals(1, stop.getIntExtra("servizio", -1));
				// The started-service intent is recorded but not delivered, so the test hands it
				// to the same service by hand; the service must then stop itself and close port
				// 2181.
				s.withIntent(stop).startCommand(0, 2);
				assertEquals(ServizioBroadcast.class.getName(),
						shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
				assertTrue(key, refused(2181));
			} finally {
				s.destroy();
			}
		}
	}
}
