/*
 * Robolectric tests of the main screen's file operations. They cover copy or cut then paste, the
 * name-conflict dialog and its apply-to-all box, interrupting and cancelling moves, deleting,
 * renaming and creating folders. choose, paste and type drive the dialogs, and settle waits for
 * TransferThread, which does the paste. Moves inside the storage root set through
 * ShadowEnvironment are checked apart from moves to folders outside it.
 */
package it.zab.bert.witransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import it.zab.bert.witransfer.g.DirectoryWalker;
import it.zab.bert.witransfer.paste.PasteChoiceDialog;
import it.zab.bertolamidev.witransfer_pro.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainScreenFileOpsTest extends MainScreenTest {

	/** Waits for the conflict dialog about this name and taps one of its buttons. */
	static void choose(String name, int button, boolean applyAll) throws Exception {
		// The dialog is matched by the name in its message, so that when several conflicts are
		// queued the right one is answered. The apply-all box is set before the button is clicked,
		// so that a true value covers later conflicts.
		waitUntil(() -> {
			Dialog d = dialogWith(R.id.buttonIncollaAggiungi);
			return d != null && d.isShowing()
					&& ((TextView) d.findViewById(R.id.textViewMessaggioSceltaIncolla)).getText().toString().contains(name);
		});
		Dialog d = dialogWith(R.id.buttonIncollaAggiungi);
		((CheckBox) d.findViewById(R.id.checkBoxIncollaApplicaTutto)).setChecked(applyAll);
		d.findViewById(button).performClick();
		// Idling the main looper lets the reaction to the choice run before the next step.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Opens the target folder and checks that the paste item is visible before choosing it. That
	 * item needs an earlier copy or cut to have stored something to paste.
	 */
	ActivityFileManagerInvio paste(File into) throws Exception {
		ActivityFileManagerInvio act = open(into);
		Menu bar = new RoboMenu(act);
		act.onCreateOptionsMenu(bar);
		assertTrue(bar.findItem(R.id.action_incolla).isVisible());
		menu(act, R.id.action_incolla);
		return act;
	}

	/**
	 * Fills the edit text of the latest alert (rename or new folder) and confirms it.
	 */
	static void type(String text) {
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(text);
		press(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void copyThenCutPasteFilesAndFolderTrees() throws Exception {
		File src = tmp.newFolder("src"), dst = tmp.newFolder("dst");
		file(src, "a.txt", "aaa");
		file(src, "D/x.txt", "xx");
		file(src, "D/E/y.txt", "y");
		ActivityFileManagerInvio source = open(src);
		select(source, "a.txt", "D");
		action(source, R.id.action_copia);
		ActivityFileManagerInvio target = paste(dst);
		// After TransferThread ends, a copy must keep the sources, dismiss the progress dialog and
		// refresh the target list.
		settle(TransferThread.class);
		assertEquals("aaa", read(new File(dst, "a.txt")));
		assertEquals("y", read(new File(dst, "D/E/y.txt")));
		assertTrue(new File(src, "D/E/y.txt").exists());
		assertTrue(shadowOf(dialogWith(R.id.progressBarIncolla)).hasBeenDismissed());
		assertEquals(Arrays.asList("a.txt", "D"), names(target));

		File moved = tmp.newFolder("moved");
		source = open(src);
		select(source, "a.txt", "D");
		action(source, R.id.action_taglia);
		target = paste(moved);
		settle(TransferThread.class);
		assertEquals("aaa", read(new File(moved, "a.txt")));
		assertEquals("xx", read(new File(moved, "D/x.txt")));
		// After the cut, src is empty: a.txt and D with its whole tree have moved.
		assertEquals(0, src.list().length);
		assertEquals(Arrays.asList("a.txt", "D"), names(target));
	}

	@Test
	public void nameConflictsAskToAddReplaceOrCancel() throws Exception {
		File src = tmp.newFolder("src"), dst = tmp.newFolder("dst");
		for (String n : new String[] {"a.txt", "b.txt", "c.txt", "d.txt"})
			file(src, n, "nuovo");
		for (String n : new String[] {"a.txt", "b.txt", "c.txt"})
			file(dst, n, "vecchio");
		file(src, "Alfa/x.txt", "x");
		file(src, "Beta/y.txt", "y");
		file(dst, "Alfa/z.txt", "z");
		ActivityFileManagerInvio source = open(src);
		select(source, "a.txt", "b.txt", "c.txt", "d.txt");
		action(source, R.id.action_copia);
		paste(dst);
		// Add keeps the old a.txt and stores the new one as a 2.txt. Replace with apply-all also
		// overwrites c.txt without asking. d.txt has no conflict.
		choose("a.txt", R.id.buttonIncollaAggiungi, false);
		choose("b.txt", R.id.buttonIncollaSostituisci, true);
		settle(TransferThread.class);
		assertEquals("vecchio", read(new File(dst, "a.txt")));
		assertEquals("nuovo", read(new File(dst, "a 2.txt")));
		for (String n : new String[] {"b.txt", "c.txt", "d.txt"})
			assertEquals("nuovo", read(new File(dst, n)));

		select(source, "Alfa", "Beta");
		action(source, R.id.action_copia);
		paste(dst);
		// Folders follow the same rule: Add creates Alfa 2 with the whole tree, and Beta has no
		// conflict.
		choose("Alfa", R.id.buttonIncollaAggiungi, false);
		settle(TransferThread.class);
		assertEquals("x", read(new File(dst, "Alfa 2/x.txt")));
		assertEquals("y", read(new File(dst, "Beta/y.txt")));

		// The copied items can be pasted again. Alfa and Beta now both exist, and Cancel with
		// apply-all skips them both, so Alfa keeps its single file.
		ActivityFileManagerInvio target = paste(dst);
		choose("Alfa", R.id.buttonIncollaAnnulla, true);
		settle(TransferThread.class);
		// Names sort ignoring case, and a 2.txt comes before a.txt because a space sorts before a
		// dot.
		assertEquals(Arrays.asList("a 2.txt", "a.txt", "Alfa", "Alfa 2", "b.txt", "Beta", "c.txt", "d.txt"), names(target));
		assertEquals(1, new File(dst, "Alfa").list().length);
	}

	@Test
	public void interruptingAMoveToOtherStorageLeavesTheRest() throws Exception {
		File sd = tmp.newFolder("sd"), src = new File(sd, "src"), dst = tmp.newFolder("dst");
		ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
		file(src, "a.txt", "nuovo");
		file(src, "b.txt", "nuovo");
		file(dst, "a.txt", "vecchio");
		ActivityFileManagerInvio source = open(src);
		select(source, "a.txt", "b.txt");
		action(source, R.id.action_taglia);
		paste(dst);
		// The conflict on a.txt is raised first. While it is pending, the interrupt button and its
		// confirmation hide the progress dialog.
		waitUntil(() -> dialogWith(R.id.buttonIncollaAggiungi) != null);
		Dialog progress = dialogWith(R.id.buttonInterrompiIncolla);
		assertTrue(progress.isShowing());
		progress.findViewById(R.id.buttonInterrompiIncolla).performClick();
		ShadowLooper.idleMainLooper();
		press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(progress.isShowing());
		// Answering the conflict afterwards with Add moves nothing: dst keeps only the old a.txt,
		// and src still holds both files.
		choose("a.txt", R.id.buttonIncollaAggiungi, false);
		settle(TransferThread.class);
		assertEquals(Arrays.asList("a.txt"), Arrays.asList(dst.list()));
		assertEquals("vecchio", read(new File(dst, "a.txt")));
		assertEquals(2, src.list().length);
	}

	@Test
	public void cancellingAMoveKeepsWhatWasNotMoved() throws Exception {
		File sd = tmp.newFolder("sd");
		ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
		// Same storage (moved by renaming), then another storage (copied, then deleted).
		for (File dst : new File[] {new File(sd, "dst"), tmp.newFolder("altrove")}) {
			File src = new File(sd, "src");
			file(src, "a.txt", "a");
			file(src, "Alfa/x.txt", "x");
			file(dst, "Alfa/z.txt", "z");
			file(dst, "Alfa/x.txt", "dst-x");
			ActivityFileManagerInvio source = open(src);
			select(source, "a.txt", "Alfa");
			action(source, R.id.action_taglia);
			paste(dst);
			// Cancel with apply-all skips Alfa. a.txt may end up in either place, but x.txt must
			// stay in src, and dst's Alfa keeps both of its own files unchanged.
			choose("Alfa", R.id.buttonIncollaAnnulla, true);
			settle(TransferThread.class);
			assertEquals("x", read(new File(src, "Alfa/x.txt")));
			assertTrue(new File(src, "a.txt").exists() || new File(dst, "a.txt").exists());
			assertEquals(2, new File(dst, "Alfa").list().length);
			assertEquals("dst-x", read(new File(dst, "Alfa/x.txt")));
		}
	}

	@Test
	public void aMoveKeepsWhatItDidNotMove() throws Exception {
		File sd = tmp.newFolder("sd"), src = new File(sd, "src"), dst = new File(sd, "dst"), other = tmp.newFolder("altrove");
		ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
		file(src, "a.txt", "nuovo");
		file(src, "b.txt", "b");
		// Same storage: the file of the same name is asked about, not deleted.
		file(dst, "a.txt", "vecchio");
		ActivityFileManagerInvio source = open(src);
		select(source, "a.txt");
		action(source, R.id.action_taglia);
		paste(dst);
		// Cancelling the only conflict leaves the old dst/a.txt untouched.
		choose("a.txt", R.id.buttonIncollaAnnulla, false);
		settle(TransferThread.class);
		assertEquals("vecchio", read(new File(dst, "a.txt")));
		// Another storage: a.txt cancelled, then b.txt onto a folder of that name, whose copy fails.
		file(other, "a.txt", "vecchio");
		// A folder named b.txt makes the replace of b.txt fail. Both source files must still be in
		// src afterwards.
		new File(other, "b.txt").mkdir();
		source = open(src);
		select(source, "a.txt", "b.txt");
		action(source, R.id.action_taglia);
		paste(other);
		choose("a.txt", R.id.buttonIncollaAnnulla, false);
		choose("b.txt", R.id.buttonIncollaSostituisci, false);
		settle(TransferThread.class);
		assertEquals("nuovo", read(new File(src, "a.txt")));
		assertEquals("b", read(new File(src, "b.txt")));
		assertEquals("vecchio", read(new File(other, "a.txt")));
	}

	@Test
	public void pasteChoiceShowsApplyToAllOnlyWhenAsked() throws Exception {
		ActivityFileManagerInvio act = open(save);
		for (boolean visible : new boolean[] {true, false}) {
			// The checkbox must be VISIBLE or GONE as setApplyAllVisible says.
			new PasteChoiceDialog(act).setApplyAllVisible(visible).show();
			View box = dialogWith(R.id.checkBoxIncollaApplicaTutto).findViewById(R.id.checkBoxIncollaApplicaTutto);
			assertEquals(visible ? View.VISIBLE : View.GONE, box.getVisibility());
		}
	}

	@Test
	public void walkingAFolderThatCannotBeListedEndsQuietly() {
		// Both listFiles variants return null, as they do for a folder that cannot be read. scan
		// must then return false without throwing.
		File unreadable = new File(save.getPath()) {
			public File[] listFiles() {
				return null;
			}

			public File[] listFiles(FileFilter filter) {
				return null;
			}
		};
		assertFalse(new DirectoryWalker().scan(unreadable));
	}

	@Test
	public void cutPastedIntoItsOwnFolderStaysAsItIs() throws Exception {
		File sd = tmp.newFolder("sd");
		ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
		// Same storage (moved by renaming), then another storage (copied, then deleted).
		for (File dir : new File[] {new File(sd, "qui"), tmp.newFolder("altrove")}) {
			file(dir, "notes.txt", "note");
			file(dir, "D/x.txt", "xx");
			ActivityFileManagerInvio act = open(dir);
			select(act, "notes.txt", "D");
			action(act, R.id.action_taglia);
			ActivityFileManagerInvio target = paste(dir);
			settle(TransferThread.class);
			// Pasting a cut into its own folder leaves the files, their contents and the listing
			// as they were.
			assertEquals("note", read(new File(dir, "notes.txt")));
			assertEquals("xx", read(new File(dir, "D/x.txt")));
			assertEquals(Arrays.asList("D", "notes.txt"), names(target));
		}
	}

	@Test
	public void deleteRemovesSelectedFilesAndFolders() throws Exception {
		file(save, "a.txt", "a");
		file(save, "D/E/y.txt", "y");
		file(save, "z.txt", "z");
		ActivityFileManagerInvio act = open(save);
		select(act, "a.txt", "D");
		// The delete action asks for confirmation, and the positive button starts the deletion.
		// deletionTracker is null again when the deletion ends.
		action(act, R.id.action_elimina);
		press(AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> act.deletionTracker == null);
		assertEquals(Arrays.asList("z.txt"), Arrays.asList(save.list()));
		assertEquals(Arrays.asList("z.txt"), names(act));
	}

	@Test
	public void deleteCanBeCancelledOrInterruptedAndResumed() throws Exception {
		file(save, "a.txt", "a");
		file(save, "D/y.txt", "y");
		ActivityFileManagerInvio act = open(save);
		select(act, "a.txt", "D");
		action(act, R.id.action_elimina);
		// The negative button cancels before anything is deleted.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2, save.list().length);

		// The worker starts only when the test says so: after the interrupt button was pressed.
		List<Runnable> worker = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(worker::add);
		for (int answer : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
			select(act, "a.txt", "D");
			action(act, R.id.action_elimina);
			press(AlertDialog.BUTTON_POSITIVE);
			AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
			// The progress dialog's positive button asks whether to interrupt, and only then does
			// the worker start. A positive answer interrupts and keeps both items. A negative
			// answer resumes and deletes both.
			press(AlertDialog.BUTTON_POSITIVE);
			assertEquals(str(R.string.interrompere_l_eliminazione), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
			new Thread(worker.remove(0)).start();
			press(answer);
			waitUntil(() -> act.deletionTracker == null);
			assertFalse(progress.isShowing());
			assertEquals(answer == AlertDialog.BUTTON_POSITIVE ? 2 : 0, save.list().length);
			assertEquals(save.list().length, names(act).size());
		}
	}

	@Test
	public void renameKeepsTheExtension() throws Exception {
		file(save, "Foto.jpg", "f");
		ActivityFileManagerInvio act = open(save);
		longPress(act, "Foto.jpg");
		action(act, R.id.action_rinomina);
		// The rename field shows the name without its extension, and the typed name gets .jpg
		// back.
		assertEquals("Foto", ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());
		type("Mare");
		assertEquals(Arrays.asList("Mare.jpg"), Arrays.asList(save.list()));
		assertEquals(Arrays.asList("Mare.jpg"), names(act));
	}

	@Test
	public void renameReportsExistingOrInvalidNames() throws Exception {
		file(save, "a.txt", "a");
		file(save, "b.txt", "b");
		file(save, "LEGGIMI", "l");
		ActivityFileManagerInvio act = open(save);
		// Each case holds a file, a new name and the expected message. They are a clash with
		// b.txt, a name containing a slash, and a file with no extension that is renamed without a
		// message.
		String[][] cases = {{"a.txt", "b", str(R.string.file) + " b.txt " + str(R.string.esistente_impossibile_rinominare)},
				{"a.txt", "x/y", str(R.string.impossibile_rinominare) + "\n" + str(R.string.nome_non_valido)},
				{"LEGGIMI", "NOTE", null}};
		for (String[] c : cases) {
			longPress(act, c[0]);
			action(act, R.id.action_rinomina);
			type(c[1]);
			if (c[2] != null)
				assertEquals(c[2], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		}
		assertEquals(Arrays.asList("a.txt", "b.txt", "NOTE"), names(act));
	}

	@Test
	public void newFolderFromTheMenu() throws Exception {
		ActivityFileManagerInvio act = open(save);
		// The first Nuova is created. The blank name shows no toast. The second Nuova fails with
		// the single toast counted.
		for (String name : new String[] {"Nuova", "  ", "Nuova"}) {
			menu(act, R.id.action_nuova_cartella);
			type(name);
		}
		assertTrue(new File(save, "Nuova").isDirectory());
		assertEquals(Arrays.asList("Nuova"), names(act));
		assertEquals(str(R.string.impossibile_creare_la_cartella), ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
