/*
 * Robolectric tests of browsing in the main file screen. They cover listing a folder, opening a
 * subfolder in a new activity, climbing through the path bar, folders that cannot be read, opening
 * files by MIME type, and thumbnails. They use the open, tap, row and names helpers of
 * MainScreenTest. Robolectric shadows supply storage, media metadata and package data.
 */
package it.zab.bert.witransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import it.zab.bert.witransfer.home.ActivityFileManagerInvioHome;
import it.zab.bertolamidev.witransfer_pro.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

public class MainScreenBrowseTest extends MainScreenTest {

	static Drawable icon(ActivityFileManagerInvio act, String name) {
		return ((ImageView) row(act, name).findViewById(R.id.imageViewIcona)).getDrawable();
	}

	/**
	 * Resource id the icon drawable was created from, which lets a test tell a stock type icon
	 * from a generated thumbnail.
	 */
	static int iconRes(ActivityFileManagerInvio act, String name) {
		return shadowOf(icon(act, name)).getCreatedFromResId();
	}

	@Test
	public void launcherListsStorageRootAndFoldersOpenInNewInstances() throws Exception {
		File root = tmp.getRoot();
		// The storage root becomes the temporary folder, so the launcher Intent lists it.
		ShadowEnvironment.setExternalStorageDirectory(root.toPath());
		File zeta = tmp.newFolder("Zeta");
		file(zeta, "dentro.txt", "x");
		// The modification time is set so that the row description shows the year 2020.
		file(root, "alfa.txt", "a").setLastModified(1577934000000L);
		// The expected listing leaves out .nascosto. It orders names ignoring case: alfa.txt,
		// ricevuti, Zeta.
		file(root, ".nascosto", "h");
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Clearing the static checker makes the screen run a new licence check. The wait on
		// verificato makes sure that check is answered before the listing is checked.
		ActivityFileManagerInvio.licenseChecker = null;
		ActivityFileManagerInvio act = open(launcher);
		waitUntil(() -> ActivityFileManagerInvio.preferences.getBoolean("verificato", false));
		assertFalse(ActivityFileManagerInvio.isUpgraded());

		assertEquals(Arrays.asList("alfa.txt", "ricevuti", "Zeta"), names(act));
		assertTrue(text(row(act, "alfa.txt"), R.id.tvDescrizioneElemento).contains("2020"));
		assertEquals(R.drawable.ic_txt, iconRes(act, "alfa.txt"));
		assertEquals(R.drawable.ic_cartella, iconRes(act, "Zeta"));

		// Tapping a folder starts another ActivityFileManagerInvio instead of relisting the
		// current one.
		tap(act, "Zeta");
		Intent sent = shadowOf(act).getNextStartedActivity();
		assertEquals(ActivityFileManagerInvio.class.getName(), sent.getComponent().getClassName());
		ActivityFileManagerInvio inner = open(sent);
		assertEquals(Arrays.asList("dentro.txt"), names(inner));

		// The last path-bar button is the current folder and starts nothing. The one before it
		// goes up to the root, passed as percorso with CLEAR_TOP.
		int last = inner.pathBar.getChildCount() - 1;
		assertEquals("Zeta", ((Button) inner.pathBar.getChildAt(last)).getText().toString());
		inner.pathBar.getChildAt(last - 1).performClick();
		Intent up = shadowOf(inner).getNextStartedActivity();
		assertEquals(root.getAbsolutePath(), up.getStringExtra("percorso"));
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		inner.pathBar.getChildAt(last).performClick();
		assertNull(shadowOf(inner).getNextStartedActivity());
	}

	@Test
	public void unreadableFolderShowsAccessDenied() throws Exception {
		File gone = tmp.newFolder("via");
		ActivityFileManagerInvio act = open(tmp.getRoot());
		// The folder is deleted after the list was built, so the tap reaches a folder that can no
		// longer be opened.
		gone.delete();
		tap(act, "via");
		assertEquals(str(R.string.accesso_negato), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(act).getNextStartedActivity());

		ShadowToast.reset();
		// With the save folder deleted, percorso salvataggio still resolves to it, giving an empty
		// list and the access-denied toast.
		save.delete();
		ActivityFileManagerInvio saved = open(new Intent(RuntimeEnvironment.getApplication(),
				ActivityFileManagerInvioHome.class).putExtra("percorso", "salvataggio"));
		assertEquals(save, saved.currentDir);
		assertEquals(0, saved.adapter.getCount());
		assertEquals(str(R.string.accesso_negato), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tapOnFileViewsItWithItsType() throws Exception {
		File pdf = file(save, "Documento.PDF", "%PDF");
		ActivityFileManagerInvio act = open(save);
		tap(act, "Documento.PDF");
		Intent view = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(pdf), view.getData());
		assertEquals("application/pdf", view.getType());
	}

	@Test
	public void unknownTypeOrNoAppShowsMessage() throws Exception {
		// An extension with no known MIME type gives the toast without starting anything. For
		// nota.txt, checkActivities(true) makes the start fail because no activity handles it, and
		// the same toast appears.
		file(save, "dati.qqzz", "?");
		file(save, "nota.txt", "t");
		ActivityFileManagerInvio act = open(save);
		tap(act, "dati.qqzz");
		assertNull(shadowOf(act).getNextStartedActivity());
		assertEquals(str(R.string.nessuna_applicazione_associata), ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tap(act, "nota.txt");
		assertEquals(str(R.string.nessuna_applicazione_associata), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void imagesVideosAndApksGetThumbnails() throws Exception {
		Files.write(new File(save, "foto.png").toPath(), Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="));
		String clip = file(save, "clip.mp4", "v").getAbsolutePath();
		String apk = file(save, "app.apk", "a").getAbsolutePath();
		file(save, "nota.txt", "t");
		// The system's media and package parsers: a 10x10 video of 2 ms, an archive with an icon.
		ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "10");
		ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "10");
		ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "2");
		ShadowMediaMetadataRetriever.addFrame(clip, 1000, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		// The package manager reports app.apk as it.esempio with a 48x48 icon, which the screen is
		// expected to scale down.
		PackageInfo info = new PackageInfo();
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = "it.esempio";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(apk, info);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setUnbadgedApplicationIcon("it.esempio",
				new BitmapDrawable(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));

		ActivityFileManagerInvio act = open(save);
		// Thumbnails are built on thumbnailThread, and the test takes null as the sign that every
		// icon is done.
		waitUntil(() -> act.thumbnailThread == null);
		// The expected side is the row height dimension times the display density. The APK icon is
		// expected 5 pixels narrower, and the video icon is a LayerDrawable.
		int side = (int) (act.getResources().getDimension(R.dimen.altezza_riga) * act.getResources().getDisplayMetrics().density);
		assertEquals(side, ((BitmapDrawable) icon(act, "foto.png")).getBitmap().getWidth());
		assertTrue(icon(act, "clip.mp4") instanceof LayerDrawable);
		assertEquals(side - 5, ((BitmapDrawable) icon(act, "app.apk")).getBitmap().getWidth());
		assertEquals(R.drawable.ic_txt, iconRes(act, "nota.txt"));
		// The stock image icon must have been replaced by a thumbnail.
		assertNotEquals(R.drawable.ic_immagine, iconRes(act, "foto.png"));
	}
}
