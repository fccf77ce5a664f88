/*
 * Builds a notification with a custom layout that shows an icon, a title, some text and a progress
 * bar. It reposts the notification under a fixed id each time progress changes. The constructor
 * only prepares the notification; nothing is shown until updateProgress is first called.
 */
package it.zab.bert.witransfer.servizi;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import it.zab.bertolamidev.witransfer_pro.R;

public final class ProgressNotification {
	
	private Notification notification;
	private int notificationId;
	private NotificationManager notificationManager;
	
	public ProgressNotification(Intent intent, Context context, int notId, int iconId, String title, String text){
		this.notificationId = notId;
		this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    this.notification = new Notification(iconId, title, System.currentTimeMillis());
	    RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.progress); 
	    contentView.setImageViewResource(R.id.imageViewNotif, iconId);
	    contentView.setTextViewText(R.id.textViewTitolo, title);
	    contentView.setTextViewText(R.id.textViewTesto, text);
	    notification.contentView = contentView;
	    // Auto-cancel removes the notification when the user taps it.
	    notification.flags |= Notification.FLAG_AUTO_CANCEL;
	    // The notification id is also the PendingIntent request code, so notifications with
	    // different ids keep separate intents.
	    PendingIntent contentIntent = PendingIntent.getActivity(context, notId, intent,0);
	    notification.contentIntent = contentIntent;
	}
	
	
	public final void updateProgress(int maxValue, int progressValue){
		
		notification.contentView.setProgressBar(R.id.progressBarNotifica, maxValue, progressValue, false);
		// Posting again with the same id replaces the shown notification rather than adding a new
		// one.
		notificationManager.notify(notificationId, notification);
		
	}
	
	
}
