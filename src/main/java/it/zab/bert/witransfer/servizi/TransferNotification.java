/*
 * Shows the progress of a transfer in a notification and keeps the owning service in the
 * foreground. The first updateProgress call builds a plain notification and starts the service in
 * the foreground with it. It then creates a ProgressNotification under the same id. Later calls
 * only refresh the bar.
 */
package it.zab.bert.witransfer.servizi;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;

import it.zab.bertolamidev.witransfer_pro.R;

public final class TransferNotification {
	
	private Service service;
	private Notification notification = null;
	private String title, subtext;
	private ProgressNotification transferProgressNotification;
	private int notificationId, iconId;
	
	public TransferNotification(Service service, int notId, String title){
		
		this.service = service;
		this.subtext = " ";
		this.notificationId = notId;
		
		// Only the icon depends on the service type: ServizioRicezione gets the download icon and
		// any other service the upload icon. The title gets the same in-progress suffix either
		// way.
		if(service instanceof ServizioRicezione){
			title += " " + service.getString(R.string.in_corso);
			iconId = R.drawable.ic_download;
		}
		else {
			title += " " + service.getString(R.string.in_corso);
			iconId = R.drawable.ic_upload;
		}
		
		this.title = title;
		
	}
	
	public final void updateProgress(int maxValue, int progressValue){
		
		if(transferProgressNotification == null){
			
			notification = new Notification(iconId, title, System.currentTimeMillis());
		 	
			// Tapping the notification opens ActivityStopTransfer, with the notification id as an
			// extra.
			Intent activityIntent = new Intent(service, ActivityStopTransfer.class);
			activityIntent.putExtra("id", notificationId);
			PendingIntent contentIntent = PendingIntent.getActivity(service, notificationId, activityIntent, 0);
			
			notification.setLatestEventInfo(service, title, subtext, contentIntent);
			service.startForeground(notificationId, notification);
			
			// The ProgressNotification posts under the same id, so its first update replaces the
			// plain notification with the progress layout.
			transferProgressNotification = new ProgressNotification(activityIntent, service, notificationId, iconId, title, subtext);
			
		}
		
		// the bar is always drawn on a 0-100 scale
		transferProgressNotification.updateProgress(100, progressValue);
	}
	
	
}
