/*
 * Receives one incoming transfer over the socket kept in ServizioRicezione.sockets under
 * service.socketKey. It replies "conferma", reads an entry count, then for each entry reads a
 * name, a type byte and, for files, the contents, saving everything under service.savePath. Once
 * the count is read it registers itself in ServizioRicezione.tasks under a new notification id,
 * through which pause, resume and cancel reach it; those calls need run to have created the reader
 * first. The shared activeTransfers counter decides when the service leaves the foreground, and
 * the finally block posts a completed or interrupted notification under the same id.
 */
package it.zab.bert.witransfer.servizi;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.preference.PreferenceManager;

import it.zab.bert.witransfer.f.InboundTransfer;
import it.zab.bert.witransfer.f.OutboundTransfer;
import it.zab.bert.witransfer.g.UniqueFileNamer;
import it.zab.bert.witransfer.home.ActivityFileManagerInvioHome;
import it.zab.bert.witransfer.util.ObservingFileSet;
import it.zab.bertolamidev.witransfer_pro.R;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

final class ReceiveTask implements Runnable {
    private ServizioRicezione service;
    /**
     * Copied from service.senderName at the start of run and used in both notification texts.
     */
    private String senderName;
    private int notificationId;

    /**
     * Null until run opens the socket's input stream.
     */
    private InboundTransfer reader;
    /**
     * Volatile so that a cancel() made from another thread is seen by the receive loop's check.
     */
    private volatile boolean running;
    /**
     * Starts true and is cleared by any caught I/O failure or by a cancel.
     */
    private boolean success;
    /**
     * Read from the "AVVISI" preference (default true) in run's finally, just before a
     * notification is built.
     */
    private boolean soundEnabled;

    ReceiveTask(ServizioRicezione service) {
        this.service = service;
        running = true;
        success = true;
    }

    /**
     * Posts an auto-cancelling notification naming the sender; tapping it opens the home activity
     * with the "percorso" extra set to "salvataggio".
     */
    private void showCompletedNotification() {
        NotificationManager notificationManager = (NotificationManager) service
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification noti = new Notification(R.drawable.ic_launcher,
                service.getString(R.string.ricezione_completata),
                System.currentTimeMillis());

        noti.flags |= Notification.FLAG_AUTO_CANCEL;

        Context context = service.getApplicationContext();
        CharSequence contentTitle = service.getString(R.string.app_name);
        CharSequence contentText = service.getString(R.string.ricezione_da) + " " + senderName
                + " " + service.getString(R.string.completata);

        Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
        notificationIntent.setClass(service.getApplicationContext(),
                ActivityFileManagerInvioHome.class);
        notificationIntent.putExtra("percorso", "salvataggio");

        // The request code is the shared lastNotificationId at the time of the call, not this
        // task's notificationId.
        PendingIntent contentIntent = PendingIntent.getActivity(service,
                ServizioRicezione.lastNotificationId, notificationIntent, 0);

        noti.setLatestEventInfo(context, contentTitle, contentText, contentIntent);

        // Normal ringer mode adds the default sound and vibrate mode the default vibration; silent
        // mode adds neither.
        if (soundEnabled) {
            AudioManager audio = (AudioManager) service
                    .getSystemService(Context.AUDIO_SERVICE);
            int mode = audio.getRingerMode();
            if (mode == AudioManager.RINGER_MODE_NORMAL)
                noti.defaults = Notification.DEFAULT_SOUND;
            if (mode == AudioManager.RINGER_MODE_VIBRATE)
                noti.defaults = Notification.DEFAULT_VIBRATE;
        }

        notificationManager.notify(notificationId, noti);
    }

    /**
     * Same as the completed notification but with the interrupted strings. It runs from cancel and
     * again from run's finally, and both post under notificationId, so the later post replaces the
     * earlier.
     */
    private void showInterruptedNotification() {
        NotificationManager notificationManager = (NotificationManager) service
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification noti = new Notification(R.drawable.ic_launcher,
                service.getString(R.string.ricezione_interrotta),
                System.currentTimeMillis());

        noti.flags |= Notification.FLAG_AUTO_CANCEL;

        Context context = service.getApplicationContext();
        CharSequence contentTitle = service.getString(R.string.app_name);
        CharSequence contentText = service.getString(R.string.ricezione_da) + " " + senderName
                + " " + service.getString(R.string.interrotta);

        Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
        notificationIntent.setClass(service.getApplicationContext(),
                ActivityFileManagerInvioHome.class);
        notificationIntent.putExtra("percorso", "salvataggio");

        PendingIntent contentIntent = PendingIntent.getActivity(service,
                ServizioRicezione.lastNotificationId, notificationIntent, 0);

        noti.setLatestEventInfo(context, contentTitle, contentText, contentIntent);

        if (soundEnabled) {
            AudioManager audio = (AudioManager) service
                    .getSystemService(Context.AUDIO_SERVICE);
            int mode = audio.getRingerMode();
            if (mode == AudioManager.RINGER_MODE_NORMAL)
                noti.defaults = Notification.DEFAULT_SOUND;
            if (mode == AudioManager.RINGER_MODE_VIBRATE)
                noti.defaults = Notification.DEFAULT_VIBRATE;
        }

        notificationManager.notify(notificationId, noti);
    }

    /**
     * Canonical paths resolve ".." and links before comparing, and the separator is appended so
     * that a sibling folder sharing the prefix does not match: with base /data/save, the file
     * /data/save2/x is tested against "/data/save/" and is rejected.
     */
    private static boolean isInside(File base, File f) throws IOException {
        String b = base.getCanonicalPath();
        String p = f.getCanonicalPath();
        return p.startsWith(b.endsWith(File.separator) ? b : b + File.separator);
    }

    public final synchronized void pause() {
        reader.pause();
    }

    public final synchronized void resume() {
        reader.resume();
    }

    /**
     * Clearing running first makes the loop stop before the next entry and makes run's final check
     * set success to false.
     */
    public final synchronized void cancel() {
        running = false;
        reader.stop();
        showInterruptedNotification();
    }

    @Override
    public final void run() {
        // Incremented before any I/O so that the decrement in finally balances it even when setup
        // fails.
        ServizioRicezione.activeTransfers++;
        senderName = service.senderName;
        try {
            OutboundTransfer writer = new OutboundTransfer(ServizioRicezione.sockets.get(service.socketKey)
                    .getOutputStream());
            // The receiver confirms before reading anything, and the sender waits for this reply
            // before sending the count.
            writer.writeString("conferma");

            reader = new InboundTransfer(ServizioRicezione.sockets.get(service.socketKey).getInputStream());
            final long fileCount = reader.readLong();

            // Advances the shared id by 2, so 4 becomes 6 and this task is stored under 6.
            ServizioRicezione.lastNotificationId = (ServizioRicezione.lastNotificationId + 2) % Integer.MAX_VALUE;
            ServizioRicezione.tasks.put(ServizioRicezione.lastNotificationId, this);

            TransferNotification serviceNotification = new TransferNotification(
                    service, ServizioRicezione.lastNotificationId,
                    service.getString(R.string.ricezione_dati_da) + " " + senderName);
            notificationId = ServizioRicezione.lastNotificationId;
            // The listener gets the service's total size as the reference for progress.
            reader.setProgressListener(serviceNotification, service.totalSize);

            UniqueFileNamer namer = new UniqueFileNamer(service.savePath);
            final File saveDir = new File(service.savePath);

            ObservingFileSet receivedFiles = new ObservingFileSet(service);
            // Ends after fileCount entries, or sooner once cancel has cleared running.
            for (int i = 0; i < fileCount && running; i++) {
                // The sender's name goes through the namer so that an existing file is not
                // overwritten.
                final File outFile = namer.getUniqueFile(reader.readString());
                // A name that resolves outside the save folder, such as "../x", aborts the whole
                // transfer through the IOException handler, and it ends interrupted.
                if (!isInside(saveDir, outFile))
                    throw new IOException("Invalid file name: " + outFile.getPath());
                // A type byte of 1 means a file follows; any other value is treated as a directory
                // with no body.
                final boolean isFile = reader.readByte() == 1;

                if (isFile) {
                    reader.receiveFile(outFile);
                } else {
                    if (!outFile.exists())
                        outFile.mkdirs();
                }

                receivedFiles.addFile(outFile);
            }
            // Reached only when the loop ends without an exception.
            receivedFiles.finish();

            // running is false after cancel(): a cancelled transfer ends interrupted.
            success = running;

        } catch (SocketException e) {
            success = false;
        } catch (SocketTimeoutException e) {
            // A timeout leaves the foreground at once if this is the only transfer; finally does
            // the same once the counter reaches 0.
            if (ServizioRicezione.activeTransfers == 1)
                service.stopForeground(true);
            success = false;
        } catch (IOException e) {
            success = false;
            e.printStackTrace();
        } finally {
            // The counter drops on every exit path; stopSelf is called whether or not other
            // transfers remain.
            ServizioRicezione.activeTransfers--;
            if (ServizioRicezione.activeTransfers == 0)
                service.stopForeground(true);
            service.stopSelf();

            soundEnabled = PreferenceManager.getDefaultSharedPreferences(service).getBoolean(
                    "AVVISI", true);

            if (success) {
                showCompletedNotification();
            } else {
                showInterruptedNotification();
            }
        }
        // Removes this task by its own id, and only after the final notification has been posted.
        ServizioRicezione.tasks.remove(notificationId);
    }
}
