/*
 * Runs as a manual start rather than an assertion test: it opens the send browser launcher on the
 * folder given by system property "folder", or on a temporary folder it fills with a subfolder and
 * four files of different sizes, prints each path bar button label and each row's name and
 * description, and draws the whole window into a PNG. Native graphics mode is what lets draw
 * produce real pixels in the bitmap.
 */
package it.zab.bert.witransfer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import it.zab.bert.witransfer.home.ActivityFileManagerInvioHome;
import it.zab.bertolamidev.witransfer_pro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * The start: plays the host's part and opens the launcher on -Dfolder=... (default: a folder it
 * fills), prints the path bar and the rows, and renders the window to target/start.png.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		String folder = System.getProperty("folder");
		// Without the property, the fixture mixes a folder, an empty file and files of four and
		// 2048 bytes, so the rows show varied descriptions.
		if (folder == null) {
			File dir = Files.createTempDirectory("start").toFile();
			new File(dir, "Foto").mkdir();
			new File(dir, "Foto/mare.jpg").createNewFile();
			Files.write(new File(dir, "note.txt").toPath(), "ciao".getBytes());
			Files.write(new File(dir, "documento.pdf").toPath(), new byte[2048]);
			new File(dir, "musica.mp3").createNewFile();
			folder = dir.getAbsolutePath();
		}
		Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("percorso", folder);
		ActivityController<ActivityFileManagerInvioHome> controller =
				Robolectric.buildActivity(ActivityFileManagerInvioHome.class, intent).setup();
		ActivityFileManagerInvio activity = controller.get();
		// It waits half a second, then runs whatever the main looper has queued, so results posted
		// in that time appear in the rows read next.
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();

		StringBuilder bar = new StringBuilder();
		// Every child of the path bar is read as a Button; a child of any other type would throw
		// ClassCastException.
		for (int i = 0; i < activity.pathBar.getChildCount(); i++)
			bar.append('[').append(((Button) activity.pathBar.getChildAt(i)).getText()).append("] ");
		System.out.println("Path bar: " + bar);
		for (int i = 0; i < activity.listView.getChildCount(); i++) {
			View row = activity.listView.getChildAt(i);
			System.out.println("  " + ((TextView) row.findViewById(R.id.tvNomeElemento)).getText()
					+ "  |  " + ((TextView) row.findViewById(R.id.tvDescrizioneElemento)).getText());
		}

		View root = activity.getWindow().getDecorView().getRootView();
		// The bitmap takes the root view's laid-out size; createBitmap throws if the width or
		// height is zero.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, which under Maven is the module root, and
		// the target folder must already exist.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Window rendered to target/start.png");
	}
}
