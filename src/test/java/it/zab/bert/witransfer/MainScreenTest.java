package it.zab.bert.witransfer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ActionMode;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the main screen's tests share: a save folder, and a person's taps on the screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class MainScreenTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	File save;
	private final List<ActivityFileManagerInvio> opened = new ArrayList<>();

	@Before
	public void resetState() throws Exception {
		save = tmp.newFolder("ricevuti");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("PERCORSO_SALVATAGGIO", save.getAbsolutePath()).commit();
		Clipboard.paths = null;
		ActivityFileManagerInvio.receiving = false;
	}

	@After
	public void waitForThumbnails() throws Exception {
		for (ActivityFileManagerInvio act : opened)
			waitUntil(() -> act.thumbnailThread == null);
	}

	/** Starts the activity that an intent of the app names, as the system does. */
	@SuppressWarnings("unchecked")
	ActivityFileManagerInvio open(Intent intent) throws Exception {
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityFileManagerInvio act = (ActivityFileManagerInvio) Robolectric.buildActivity(c, intent).setup().get();
		opened.add(act);
		ShadowLooper.idleMainLooper();
		return act;
	}

	/** The folder opened by a tap on its row (the intent FileItemClickListener sends). */
	ActivityFileManagerInvio open(File dir) throws Exception {
		return open(new Intent(RuntimeEnvironment.getApplication(), ActivityFileManagerInvio.class)
				.putExtra("percorso", dir.getAbsolutePath()));
	}

	static void waitUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 400 && !done.call(); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertTrue("timed out", done.call());
	}

	/** Waits until no thread of the given kind runs, then runs what it posted. */
	static void settle(Class<?> kind) throws Exception {
		waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(kind::isInstance));
		ShadowLooper.idleMainLooper();
	}

	static List<String> names(ActivityFileManagerInvio act) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < act.adapter.getCount(); i++)
			names.add(act.adapter.getFile(i).getName());
		return names;
	}

	static View row(ActivityFileManagerInvio act, String name) {
		act.listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		act.listView.layout(0, 0, 480, 2000);
		return act.listView.getChildAt(names(act).indexOf(name) - act.listView.getFirstVisiblePosition());
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static void tap(ActivityFileManagerInvio act, String... names) {
		for (String name : names) {
			View row = row(act, name);
			int p = names(act).indexOf(name);
			act.listView.performItemClick(row, p, p);
			ShadowLooper.idleMainLooper();
		}
	}

	static void longPress(ActivityFileManagerInvio act, String name) {
		int p = names(act).indexOf(name);
		act.listView.getOnItemLongClickListener().onItemLongClick(act.listView, row(act, name), p, p);
		ShadowLooper.idleMainLooper();
	}

	/** Long press on the first row, taps on the others. */
	static void select(ActivityFileManagerInvio act, String first, String... others) {
		longPress(act, first);
		tap(act, others);
	}

	/** A tap on an item of the action mode's menu, as the platform hands it to the callback. */
	static void action(ActivityFileManagerInvio act, int id) {
		new ContextActionCallback(act).onActionItemClicked(act.actionMode, new RoboMenuItem(id));
		ShadowLooper.idleMainLooper();
	}

	static void menu(ActivityFileManagerInvio act, int id) {
		shadowOf(act).clickMenuItem(id);
		ShadowLooper.idleMainLooper();
	}

	/** The action mode: what its bar shows. */
	static ActionMode mode(ActivityFileManagerInvio act) {
		return act.actionMode;
	}

	/** The latest dialog shown that holds a view with this id. */
	static Dialog dialogWith(int id) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).findViewById(id) != null)
				return shown.get(i);
		return null;
	}

	/** A tap on a button of the latest alert. */
	static void press(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static File file(File dir, String name, String text) throws Exception {
		File f = new File(dir, name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes());
		return f;
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()));
	}
}
