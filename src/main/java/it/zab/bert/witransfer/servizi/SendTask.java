/*
 * Sends one outgoing transfer described by an Intent: it reads the target ip, name and paths from
 * extras, connects over TCP to the port set in preferences, sends the sender name and total size,
 * and waits for the receiver's reply. After "conferma" it registers in ServizioInvio.tasks under a
 * new notification id, through which pause, resume and cancel reach it; those need writer to
 * exist. It then streams each FileTree entry as relative path, type byte and file contents, which
 * is the sequence ReceiveTask's loop reads. The shared activeTransfers counter decides when the
 * service leaves the foreground and stops, and finally posts a completed or interrupted
 * notification.
 */
package it.zab.bert.witransfer.servizi;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;

import it.zab.bert.witransfer.ActivityFileManagerInvio;
import it.zab.bert.witransfer.f.InboundTransfer;
import it.zab.bert.witransfer.f.OutboundTransfer;
import it.zab.bert.witransfer.g.FileEntry;
import it.zab.bert.witransfer.g.FileTree;
import it.zab.bert.witransfer.home.ActivityFileManagerInvioHome;
import it.zab.bertolamidev.witransfer_pro.R;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

final class SendTask implements Runnable {
    /**
     * Package-visible so that ConnectionLostToast can use it as the toast's context.
     */
    final ServizioInvio service;
    /**
     * Stays 0 unless the receiver confirms.
     */
    private int notificationId;
    private String destinationName;
    private Intent intent;
    /**
     * Null until the socket is connected.
     */
    private OutboundTransfer writer;
    /**
     * Volatile so that a cancel() made from another thread is seen by the send loop's check.
     */
    private volatile boolean running;
    private boolean success;
    private boolean soundEnabled;

    public SendTask(ServizioInvio service, Intent intent) {
        super();
        this.service = service;
        running = true;
        // Set true only when the receiver has confirmed and every entry was sent.
        success = false;
        this.intent = intent;
    }

    /**
     * Tapping this notification opens the home activity; flags are assigned rather than combined,
     * leaving only auto-cancel.
     */
    private void showCompletedNotification() {
        Intent i = new Intent(service, ActivityFileManagerInvioHome.class);
        PendingIntent p = PendingIntent.getActivity(service, ServizioInvio.lastNotificationId, i, 0);
        Notification n = new Notification(R.drawable.ic_launcher,
                service.getString(R.string.invio_completato),
                System.currentTimeMillis());
        n.setLatestEventInfo(service,
                service.getString(R.string.app_name), service.getString(R.string.invio_a)
                        + " " + destinationName + " "
                        + service.getString(R.string.completato), p);
        n.flags = Notification.FLAG_AUTO_CANCEL;

        if (soundEnabled) {
            AudioManager audio = (AudioManager) service
                    .getSystemService(Context.AUDIO_SERVICE);
            int mode = audio.getRingerMode();
            if (mode == AudioManager.RINGER_MODE_NORMAL)
                n.defaults = Notification.DEFAULT_SOUND;
            if (mode == AudioManager.RINGER_MODE_VIBRATE)
                n.defaults = Notification.DEFAULT_VIBRATE;
        }
        NotificationManager nmanager = (NotificationManager) service
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nmanager.notify(notificationId, n);
    }

    private void showInterruptedNotification() {
        Intent i = new Intent(service, ActivityFileManagerInvioHome.class);
        PendingIntent p = PendingIntent.getActivity(service, ServizioInvio.lastNotificationId, i, 0);
        Notification n = new Notification(R.drawable.ic_launcher,
                service.getString(R.string.invio_interrotto),
                System.currentTimeMillis());
        n.setLatestEventInfo(service,
                service.getString(R.string.app_name), service.getString(R.string.invio_a)
                        + " " + destinationName + " "
                        + service.getString(R.string.interrotto), p);
        n.flags = Notification.FLAG_AUTO_CANCEL;

        // Normal ringer mode adds the default sound and vibrate mode the default vibration; silent
        // mode adds neither.
        if (soundEnabled) {
            AudioManager audio = (AudioManager) service
                    .getSystemService(Context.AUDIO_SERVICE);
            int mode = audio.getRingerMode();
            if (mode == AudioManager.RINGER_MODE_NORMAL)
                n.defaults = Notification.DEFAULT_SOUND;
            if (mode == AudioManager.RINGER_MODE_VIBRATE)
                n.defaults = Notification.DEFAULT_VIBRATE;
        }
        NotificationManager nmanager = (NotificationManager) service
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nmanager.notify(notificationId, n);
    }

    public final void pause() {
        writer.pause();
    }

    public final void resume() {
        writer.resume();
    }

    /**
     * With running cleared, the loop closes the socket and breaks before the next entry, and
     * success ends false.
     */
    public final void cancel() {
        running = false;
        writer.stop();
        showInterruptedNotification();
    }

    @Override
    public final void run() {
        // Kept null until created so that finally can skip closing.
        Socket sock = null;
        // Cleared only by the size limit, and it also decides whether the task is removed from
        // tasks at the end.
        boolean sizeOk = true;
        // Incremented before any I/O so that the decrement in finally balances it.
        ServizioInvio.activeTransfers++;

        String ipv4 = intent.getStringExtra("ip");
        String nomeMittente;
        int port;

        SharedPreferences preferenze = PreferenceManager
                .getDefaultSharedPreferences(service);
        nomeMittente = preferenze.getString("NOME_VISUALIZZATO",
                service.getString(R.string.app_name));
        // The port preference is stored as a string, with a default of "2181".
        port = Integer.parseInt(preferenze.getString("TCP_KEY_PORT", "2181"));
        destinationName = intent.getStringExtra("nomeDest");

        try {
            sock = new Socket();
            ArrayList<String> daInviare = intent.getStringArrayListExtra("da_inviare");
            ArrayList<String> percorsiAttuali = intent.getStringArrayListExtra("percorsiAttuali");
            FileTree tree = new FileTree(daInviare, percorsiAttuali);
            // The connect timeout is 120000 ms, or two minutes; on timeout the
            // SocketTimeoutException handler posts the connection-lost toast.
            sock.connect(new InetSocketAddress(ipv4, port), 120000);
            OutputStream stream = sock.getOutputStream();
            writer = new OutboundTransfer(stream);
            // Handshake order: sender name, then total size, then wait for the reply.
            writer.writeString(nomeMittente);
            final long totalSize = tree.getTotalSize();
            writer.writeLong(totalSize);
            // larger transfers are blocked unless the size limit is lifted
            if (totalSize > 210000000L && !ActivityFileManagerInvio.isUpgraded()) {
                // For example, a total of 250000000 bytes shows the limit activity, closes the
                // stream and skips registration and sending.
                Intent messaggioLimite = new Intent(service, ActivityMessaggioLimite.class);
                messaggioLimite.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(messaggioLimite);
                stream.close();
                sizeOk = false;
                success = false;
            }

            if (sizeOk) {
                InboundTransfer reader = new InboundTransfer(sock.getInputStream());

                final String ris = reader.readString();
                // Any reply other than "conferma" or "rifiuta", including none, sends nothing more
                // and leaves success false.
                if (ris != null && ris.compareTo("conferma") == 0) {
                    ServizioInvio.lastNotificationId = (ServizioInvio.lastNotificationId + 2) % Integer.MAX_VALUE;
                    ServizioInvio.tasks.put(ServizioInvio.lastNotificationId, this);
                    notificationId = ServizioInvio.lastNotificationId;
                    TransferNotification serviceNotification = new TransferNotification(service,
                            ServizioInvio.lastNotificationId, service.getString(R.string.invio_dati_a) + " "
                            + destinationName);
                    writer.setProgressListener(serviceNotification, totalSize);

                    // The receiver loops on this count, so it must equal the number of entries
                    // that follow.
                    writer.writeLong(tree.getFileCount());

                    for (FileEntry entry : tree.getEntries()) {
                        // Checked between entries only, so an entry already being sent finishes
                        // first.
                        if (!running) {
                            sock.close();
                            break;
                        }
                        writer.writeString(entry.relativePath);

                        // Directories are sent as byte 0 with no body; files as byte 1 followed by
                        // their contents.
                        if (entry.file.isDirectory()) {
                            writer.writeByte(0);
                            continue;
                        }

                        writer.writeByte(1);
                        writer.sendFile(entry.file);
                    }
                    sock.close();
                    stream.close();
                    // Leaves the foreground now if this is the last transfer; finally repeats this
                    // when the counter reaches 0.
                    if (ServizioInvio.activeTransfers == 1)
                        service.stopForeground(true);
                    // running is false after cancel(): a cancelled transfer ends interrupted.
                    success = running;
                } else if (ris != null && ris.compareTo("rifiuta") == 0) {
                    // A refusal also leaves success false; this branch only makes that case
                    // explicit.
                    success = false;
                }
            }

        } catch (UnknownHostException e) {
            success = false;
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            success = false;
            // The toast is posted through the activity's handler so that it runs on that handler's
            // thread rather than this one.
            ActivityFileManagerInvio.handler.post(new ConnectionLostToast(this));
        } catch (SocketException e) {
            if (ServizioInvio.activeTransfers == 1)
                service.stopForeground(true);
            success = false;
        } catch (IOException e) {
            success = false;
            e.printStackTrace();
        } finally {
            // Closing again covers early exits such as the size limit or an exception; close
            // errors are ignored.
            if (sock != null) {
                try {
                    sock.close();
                } catch (IOException e) {
                }
            }
            ServizioInvio.activeTransfers--;
            // The service leaves the foreground and stops itself only when no transfer remains
            // active.
            if (ServizioInvio.activeTransfers == 0) {
                service.stopForeground(true);
                service.stopSelf();
            }

            soundEnabled = PreferenceManager.getDefaultSharedPreferences(service).getBoolean(
                    "AVVISI", true);

            if (success) {
                showCompletedNotification();
            } else {
                showInterruptedNotification();
            }
        }
        // a transfer stopped by the size limit was never registered
        if (sizeOk) {
            // The id was assigned only after a confirmation, so an unconfirmed transfer removes
            // the entry under 0.
            ServizioInvio.tasks.remove(notificationId);
        }
    }
}
