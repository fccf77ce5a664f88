/*
 * Robolectric tests drive the save-folder browser against a temporary folder that holds two
 * subfolders, a hidden folder and a plain file, with the stored save path pointing at it. Static
 * helpers open the browser from the intent another screen started, read texts, force a layout so
 * list rows exist, click views and dialog items, and idle the main looper after each action so
 * posted work runs before the asserts. The tests cover reaching the browser from settings, going
 * up and home, the storage chooser, refusing a folder that cannot be written, and creating,
 * renaming and deleting folders through the menu and long-press dialogs. SettingsTest reuses
 * prefs, and this file calls its clickPreference.
 */
package it.zab.bert.witransfer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import it.zab.bert.witransfer.g.FileSizes;
import it.zab.bert.witransfer.home.ActivityFileManagerSalvataggioHome;
import it.zab.bertolamidev.witransfer_pro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SaveFolderBrowserTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File save;

	@Before
	public void setUp() throws Exception {
		// activeCount is static, so it outlives each test's activities; zeroing it here and in
		// tearDown makes every test start with no browser instances counted.
		ActivityFileManagerSalvataggio.activeCount = 0;
		save = tmp.newFolder("save");
		// The hidden folder and the plain file exist so the tests can check that the list shows
		// only the two visible folders, in the order A, b.
		new File(save, "b").mkdir();
		new File(save, "A").mkdir();
		new File(save, ".nascosta").mkdir();
		new File(save, "file.txt").createNewFile();
		// commit writes synchronously, so the browser reads this path as soon as it is created.
		prefs().edit().putString("PERCORSO_SALVATAGGIO", save.getPath()).commit();
	}

	@After
	public void tearDown() {
		ActivityFileManagerSalvataggio.activeCount = 0;
	}

	/**
	 * This is the same store the assertions read back after the activities save, rename or edit a
	 * value.
	 */
	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * The class comes from the intent's component, and the intent itself is passed so its extras
	 * reach the activity; setup runs it through creation to resumed. The cast fails with
	 * ClassCastException for an intent that targets any other activity.
	 */
	static ActivityFileManagerSalvataggio open(Intent i) throws Exception {
		return (ActivityFileManagerSalvataggio) Robolectric.buildActivity(
				Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
	}

	/**
	 * The folder reaches the Home subclass through the "percorso" extra.
	 */
	private ActivityFileManagerSalvataggio open(File dir) throws Exception {
		return open(new Intent(RuntimeEnvironment.getApplication(), ActivityFileManagerSalvataggioHome.class)
				.putExtra("percorso", dir.getPath()));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A ListView creates its child rows only during layout, so measuring and laying it out at
	 * exactly 480 by 2000 pixels makes getChildAt work in a test; 2000 pixels is tall enough for
	 * every row these fixtures produce.
	 */
	static ListView layOut(ListView lv) {
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 2000);
		return lv;
	}

	/** The names the list shows, read from its laid-out rows. */
	static List<String> rows(Activity a) {
		// Only laid-out rows are read, in screen order, so rows hidden by the browser never appear
		// in the result.
		ListView lv = layOut(a.findViewById(R.id.listViewSalvataggio));
		List<String> r = new ArrayList<String>();
		for (int i = 0; i < lv.getChildCount(); i++)
			r.add(((TextView) lv.getChildAt(i).findViewById(R.id.textViewNomeCartella)).getText().toString());
		return r;
	}

	static AlertDialog dialog() {
		// Idling first lets a dialog that is shown through a posted message be created; if no new
		// dialog appeared, the previous one is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static void longPressChoose(ActivityFileManagerSalvataggio a, int row, int choice) {
		ListView lv = a.findViewById(R.id.listViewSalvataggio);
		// The long-click listener is called directly, with row as both position and id, so the
		// rows must already be laid out (the tests call rows first), otherwise getChildAt returns
		// null.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(row), row, row);
		// choice is the position in the context dialog's item list; the tests use 0 to rename and
		// 1 to delete.
		shadowOf(dialog()).clickOnItem(choice);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void positive(AlertDialog d) {
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void openedFromSettingsGoesDownAndSavesTheShownFolder() throws Exception {
		ActivityPreferenze settings = Robolectric.buildActivity(ActivityPreferenze.class).setup().get();
		SettingsTest.clickPreference(settings, "PERCORSO_SALVATAGGIO");
		// Free space is measured before and after opening, and either value is accepted, because
		// the disk can change between the reads.
		String before = FileSizes.formatSize(FileSizes.getFreeSpace(save));
		ActivityFileManagerSalvataggio top = open(shadowOf(settings).getNextStartedActivity());
		String after = FileSizes.formatSize(FileSizes.getFreeSpace(save));

		assertEquals(Arrays.asList("A", "b"), rows(top));
		assertEquals(save.getPath(), text(top, R.id.textViewPathAttuale));
		String free = text(top, R.id.textViewSpazioDisponibile);
		String label = top.getString(R.string.spazio_disponibile) + " ";
		assertTrue(free, free.equals(label + before) || free.equals(label + after));

		ListView lv = top.findViewById(R.id.listViewSalvataggio);
		// Row 1 is "b"; the click starts a new browser instance on it instead of changing the
		// current one.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		ActivityFileManagerSalvataggio b = open(shadowOf(top).getNextStartedActivity());
		File dirB = new File(save, "b");
		assertEquals(dirB.getPath(), text(b, R.id.textViewPathAttuale));
		// The save-path label keeps showing the stored preference until the save button is
		// pressed.
		assertEquals(save.getPath(), text(b, R.id.textViewPathSalvataggio));

		// Saving writes the shown folder to the preference and updates the label at once.
		click(b, R.id.buttonPerSalvare);
		assertEquals(dirB.getPath(), prefs().getString("PERCORSO_SALVATAGGIO", null));
		assertEquals(dirB.getPath(), text(b, R.id.textViewPathSalvataggio));
	}

	@Test
	public void upGoesToTheParentAndHomeToTheStorageRoot() throws Exception {
		ActivityFileManagerSalvataggio a = open(new File(save, "A"));
		// Up starts the Home browser on the parent with FLAG_ACTIVITY_CLEAR_TOP set, rather than
		// finishing this one.
		click(a, R.id.buttonSalvataggioSu);
		Intent up = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityFileManagerSalvataggioHome.class.getName(), up.getComponent().getClassName());
		assertEquals(save.getPath(), up.getStringExtra("percorso"));
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		// The home button opens a browser on the external storage root.
		click(a, R.id.buttonSalvataggioInizio);
		ActivityFileManagerSalvataggio home = open(shadowOf(a).getNextStartedActivity());
		assertEquals(Environment.getExternalStorageDirectory().getPath(), text(home, R.id.textViewPathAttuale));

		// A second instance above the first goes back to it by finishing.
		click(home, R.id.buttonSalvataggioSu);
		assertTrue(home.isFinishing());
	}

	@Test
	public void storageChooserOnlyWithMoreThanOneRoot() throws Exception {
		// With external storage mounted, the browse button stays hidden; once it reads as removed,
		// the button shows and the chooser lists two roots.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(View.GONE, open(save).findViewById(R.id.imageButtonSfogliaSalvataggio).getVisibility());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ActivityFileManagerSalvataggio a = open(save);
		View browse = a.findViewById(R.id.imageButtonSfogliaSalvataggio);
		assertEquals(View.VISIBLE, browse.getVisibility());
		browse.performClick();
		AlertDialog chooser = dialog();
		assertEquals(2, chooser.getListView().getAdapter().getCount());
		// Picking item 1 changes the current path in place to the external storage directory, with
		// no new activity.
		shadowOf(chooser).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		String ext = Environment.getExternalStorageDirectory().getAbsolutePath();
		assertEquals(ext, text(a, R.id.textViewPathAttuale));
	}

	@Test
	public void savingAFolderThatCannotBeWrittenIsRefused() throws Exception {
		File gone = new File(save, "A");
		ActivityFileManagerSalvataggio a = open(gone);
		// The folder is deleted after the browser opens on it, so pressing save finds it gone.
		assertTrue(gone.delete());
		click(a, R.id.buttonPerSalvare);
		// The refusal shows the access-denied toast and leaves both the preference and the label
		// on the old path.
		assertEquals(a.getString(R.string.accesso_negato), ShadowToast.getTextOfLatestToast());
		assertEquals(save.getPath(), prefs().getString("PERCORSO_SALVATAGGIO", null));
		assertEquals(save.getPath(), text(a, R.id.textViewPathSalvataggio));
	}

	static void newFolderMenu(Activity a) {
		// This calls the options menu item through the window, as a tap on it would.
		a.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.action_crea_cartella, 0);
	}

	@Test
	public void menuCreatesAFolderAndShowsItButRefusesAnExistingName() throws Exception {
		ActivityFileManagerSalvataggio a = open(save);
		newFolderMenu(a);
		AlertDialog d = dialog();
		((EditText) shadowOf(d).getView()).setText("b");
		positive(d);
		assertEquals(a.getString(R.string.impossibile_creare_la_cartella), ShadowToast.getTextOfLatestToast());

		newFolderMenu(a);
		d = dialog();
		((EditText) shadowOf(d).getView()).setText("Nuova");
		positive(d);
		assertTrue(new File(save, "Nuova").isDirectory());
		// After creating a folder, the browser moves into it, so the current path shows the new
		// folder.
		assertEquals(new File(save, "Nuova").getPath(), text(a, R.id.textViewPathAttuale));
	}

	@Test
	public void longPressRenamesTheSaveFolderAndItsPreference() throws Exception {
		File dirB = new File(save, "b");
		// The save path points at "b", so renaming that row must also move the stored preference.
		prefs().edit().putString("PERCORSO_SALVATAGGIO", dirB.getPath()).commit();
		ActivityFileManagerSalvataggio a = open(save);
		// rows lays the list out so the long press below finds row 1, which is "b".
		rows(a);
		longPressChoose(a, 1, 0);
		AlertDialog d = dialog();
		((EditText) shadowOf(d).getView()).setText("C");
		positive(d);
		assertTrue(new File(save, "C").isDirectory());
		assertEquals(new File(save, "C").getPath(), prefs().getString("PERCORSO_SALVATAGGIO", null));
		// The renamed folder is listed in sorted position, giving A then C.
		assertEquals(Arrays.asList("A", "C"), rows(a));

		longPressChoose(a, 1, 0);
		d = dialog();
		((EditText) shadowOf(d).getView()).setText("A");
		positive(d);
		assertEquals(a.getString(R.string.file) + " A " + a.getString(R.string.esistente_impossibile_rinominare),
				shadowOf(dialog()).getMessage().toString());
		assertTrue(new File(save, "C").isDirectory());
	}

	@Test
	public void longPressDeletesAnEmptyFolderOnly() throws Exception {
		// "b" gets a child, so only "A" is empty.
		new File(save, "b/dentro").mkdir();
		ActivityFileManagerSalvataggio a = open(save);
		rows(a);
		longPressChoose(a, 0, 1);
		positive(dialog());
		assertFalse(new File(save, "A").exists());
		// Once A is gone, "b" moves to row 0, so the second long press on row 0 targets the
		// non-empty folder.
		assertEquals(Arrays.asList("b"), rows(a));

		longPressChoose(a, 0, 1);
		positive(dialog());
		// Deleting a folder that still has content shows this toast, and the folder stays.
		assertEquals(a.getString(R.string.impossibile_eliminare), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(save, "b").exists());
	}
}
