/*
 * Loads list icons in the background: images get a downsampled thumbnail, videos a frame with the
 * video overlay on top, and APK files their app icon. Items are taken round-robin from fileItems
 * through the shared thumbnailCursor under thumbnailLock. Each item is handled once and then
 * marked through its selected flag, and pendingThumbnails counts down to end the loop. Icons near
 * the visible rows trigger an adapter notify on the list view's thread.
 */
package it.zab.bert.witransfer;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;

import it.zab.bert.witransfer.b.FileItem;

import java.io.File;

final class ThumbnailLoader implements Runnable {
	final ActivityFileManagerInvio activity;
	private boolean running;
	private float thumbSize;
	private float density;

	public ThumbnailLoader(ActivityFileManagerInvio activity) {
		this.activity = activity;
		running = true;
		thumbSize = activity.getResources().getDimension(it.zab.bertolamidev.witransfer_pro.R.dimen.altezza_riga);
		density = activity.getResources().getDisplayMetrics().density;
	}

	private void notifyIfVisible() {
		// Notifies only when the cursor lies within three rows of the visible range; for example,
		// visible rows 10 to 20 accept a cursor from 7 to 23.
		if (activity.thumbnailCursor >= activity.firstVisible - 3 && activity.thumbnailCursor <= activity.lastVisible + 3) {
			activity.listView.post(new NotifyAdapterRunnable(this));
		}
	}

	@Override
	public final void run() {
		while (running) {
			// The loop ends when no pending items remain; every handled item decrements the count,
			// whether or not it succeeded.
			if (this.activity.pendingThumbnails <= 0) {
				break;
			}
			FileItem item;
			synchronized(this.activity.thumbnailLock) {
				if (this.activity.thumbnailCursor < this.activity.fileItems.size()) {
					item = (FileItem)this.activity.fileItems.get(this.activity.thumbnailCursor);
				} else {
					// A cursor at or past the list size falls back to the first item.
					item = (FileItem)this.activity.fileItems.get(0);
				}
				// Wraps around using itemCount, so passes repeat until every item has been
				// handled.
				this.activity.thumbnailCursor = (this.activity.thumbnailCursor + 1) % this.activity.itemCount;
			}
			// Items already marked are skipped without touching the count.
			if (!item.selected) {
				switch (item.type) {
					case immagine:
						try {
							String decodePath = item.file.getAbsolutePath();
							BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
							decodeOpts.inJustDecodeBounds = true;
							Bitmap bitmap = null;
							if (new File(decodePath).exists()) {
								BitmapFactory.decodeFile(decodePath, decodeOpts);
								if (decodeOpts.outHeight > 0) {
									// Samples along the side that is further from 100 pixels.
									boolean useHeight = Math.abs(decodeOpts.outHeight - 100) >= Math.abs(decodeOpts.outWidth - 100);
									// per le immagini grandi campiona con una potenza di due
									if (((decodeOpts.outHeight * decodeOpts.outWidth) << 1) >= 16384) {
										// Example: an image 4000 wide by 3000 high uses the width,
										// so 4000/100 = 40, floor(log2 40) = 5, inSampleSize is
										// 32, and the decode is about 125 by 93. An 80 by 80 image
										// gives 12800 < 16384 and keeps sample size 1.
										int sampleIndex = (int)Math.floor(Math.log(
												(double)(useHeight ? decodeOpts.outHeight / 100 : decodeOpts.outWidth / 100))
												/ Math.log(2.0));
										decodeOpts.inSampleSize = (int)Math.pow(2.0, sampleIndex);
									}
									// The first decode read only the bounds; this second pass
									// loads the pixels.
									decodeOpts.inJustDecodeBounds = false;
									decodeOpts.inTempStorage = new byte[512];
									bitmap = BitmapFactory.decodeFile(decodePath, decodeOpts);
								}
							}
							if (bitmap != null) {
								BitmapDrawable bd = new BitmapDrawable(bitmap);
								// Scaled to a square of thumbSize times density pixels; for
								// example, 48 and 2.0 give 96 by 96.
								item.icon = new BitmapDrawable(Bitmap.createScaledBitmap(
										bd.getBitmap(),
										(int)(thumbSize * density),
										(int)(thumbSize * density),
										true));
								notifyIfVisible();
							}
						} catch (Exception e) {
						} finally {
							// Done in finally so that failed or unreadable files are still marked
							// done and counted down.
							item.selected = true;
							this.activity.pendingThumbnails--;
						}
						break;
					case video:
						try {
							String videoPath = item.file.getAbsolutePath();
							Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
							if (bitmap != null) {
								BitmapDrawable bd = new BitmapDrawable(bitmap);
								Drawable[] layerParts = new Drawable[2];
								layerParts[0] = new BitmapDrawable(Bitmap.createScaledBitmap(
										bd.getBitmap(),
										(int)(thumbSize * density),
										(int)(thumbSize * density),
										true));
								// The overlay is the top layer, drawn over the frame.
								layerParts[1] = this.activity.videoOverlay;
								item.icon = new LayerDrawable(layerParts);
								notifyIfVisible();
							}
						} catch (Exception e) {
						} finally {
							item.selected = true;
							this.activity.pendingThumbnails--;
						}
						break;
					case apk:
						try {
							PackageManager pm = this.activity.getPackageManager();
							PackageInfo packageInfo = pm.getPackageArchiveInfo(item.file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
							String apkPath = item.file.getPath();
							ApplicationInfo appInfo = packageInfo.applicationInfo;
							// Pointing the source paths at the archive lets loadIcon read the icon
							// from that file.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
								appInfo.sourceDir = apkPath;
								appInfo.publicSourceDir = apkPath;
							}
							BitmapDrawable bd = (BitmapDrawable)appInfo.loadIcon(this.activity.getPackageManager());
							Bitmap bitmap = bd.getBitmap();
							// Five pixels smaller than the image and video thumbnails.
							item.icon = new BitmapDrawable(Bitmap.createScaledBitmap(
									bitmap,
									(int)(thumbSize * density - 5.0f),
									(int)(thumbSize * density - 5.0f),
									true));
							notifyIfVisible();
						} catch (Exception e) {
						} finally {
							item.selected = true;
							this.activity.pendingThumbnails--;
						}
						break;
					// Other types get no thumbnail; they are only marked done and counted.
					case altro:
						item.selected = true;
						this.activity.pendingThumbnails--;
						break;
					default:
						item.selected = true;
						this.activity.pendingThumbnails--;
						break;
				}
			}
		}
		// One final notify so that the last icons loaded are shown.
		notifyIfVisible();
		this.activity.thumbnailLoader = null;
		this.activity.thumbnailThread = null;
	}
}
