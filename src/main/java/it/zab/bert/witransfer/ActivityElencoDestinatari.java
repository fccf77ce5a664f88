/*
 * Screen that searches for transfer destinations for a list of files. The list comes from the
 * "da_inviare" and "percorsiAttuali" extras, or from an ACTION_SEND or ACTION_SEND_MULTIPLE share
 * whose Uris are turned into file paths. onResume shows a progress dialog and, once per instance,
 * the EULA dialog. It then starts and binds ServizioBroadcast with "servizio" 2. onPause, once
 * bound, dismisses the dialog, starts the service again with "servizio" 3 and unbinds. A banner ad
 * is added unless the app is upgraded.
 */
package it.zab.bert.witransfer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.e;

import it.zab.bert.license.LicenseManager;
import it.zab.bert.witransfer.hotspot.HotspotClient;
import it.zab.bert.witransfer.servizi.ServizioBroadcast;
import it.zab.bertolamidev.witransfer_pro.R;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;

public class ActivityElencoDestinatari extends Activity {

	private e adView;

	private DestinationServiceConnection serviceConnection;
	private boolean serviceBound = false;

	ServizioBroadcast broadcastService;

	ListView listView;
	ProgressDialog progressDialog;

	/**
	 * In the share branches of onCreate, the entry at index k is the parent directory of the file
	 * at index k in daInviare, since both lists are filled together.
	 */
	ArrayList percorsiAttuali; 
	ArrayList daInviare;

	boolean firstLoad = true;
	EulaDialog eulaDialog = new EulaDialog();

	private LicenseManager licenseManager=null;
	
	HotspotClient hotspotclient = null;

	/**
	 * Runs a CursorLoader on the calling thread for the MediaStore DATA column. If the cursor has
	 * no row or a null value, it shows a toast, finishes the activity and returns null. If no
	 * cursor comes back, it falls back to the Uri's own path. A cursor without that column makes
	 * getColumnIndexOrThrow throw.
	 */
	private String getFilePath(Uri contentUri) {
		String[] proj = {MediaStore.Images.Media.DATA};
		CursorLoader loader = new CursorLoader(this, contentUri, proj, null, null, null);
		Cursor cursor = loader.loadInBackground();

		String result = null;
		if(cursor != null) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			if (cursor.moveToFirst())
				result = cursor.getString(column_index);
			cursor.close();
			if (result == null) {
				Toast.makeText(this, "No data available !", Toast.LENGTH_LONG).show();
				finish();
			}
		}
		else {
			result = contentUri.getPath();
		}
		return result;
	}

	Handler handler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.messaggio_destinatari);

		handler = new Handler();
		hotspotclient = new HotspotClient(this, handler);
		
		firstLoad = true;
		setContentView(R.layout.elenco_destinatari);
		
		listView = (ListView) findViewById(R.id.listViewRiceventi);

		Intent intent = getIntent();
		daInviare = intent.getStringArrayListExtra("da_inviare");
		percorsiAttuali = intent.getStringArrayListExtra("percorsiAttuali");

		String action = intent.getAction();
		String type = intent.getType();

		// Only a share with a MIME type and no ready list takes this branch; a list passed in
		// extras goes straight to the click listener and ad setup.
		if(type!=null && daInviare==null) {
			Thread t = new Thread(new DestinationCheckRunnable(this));
			t.start();

			if (Intent.ACTION_SEND.equals(action) && type != null) {
				Uri fileUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

				// A share with no stream: plain text is shown in a dialog, and sendIntentReady is
				// cleared so onResume never starts the search. Any other type just finishes.
				if(fileUri==null) {
					if(type.equals("text/plain")) {
						sendIntentReady=false;
						new AlertDialog.Builder(this).setMessage(intent.getStringExtra(Intent.EXTRA_TEXT)).setPositiveButton("ok", 
								new DestinationCloseListener(this)).create().show();
					}
					else finish(); 
					return;
				}

				daInviare = new ArrayList();
				percorsiAttuali = new ArrayList(); 

				if("text/plain".equals(type))
				{
					File file;
					try {
						// new File(URI) accepts only an absolute file: URI; any failure falls back
						// to treating the whole Uri string as a path.
						file = new File(new URI(fileUri.toString()));
					} catch (Exception e) {
						file = new File(fileUri.toString());
					}
					daInviare.add(file.toString());
					percorsiAttuali.add(file.getParent());
				}
				else 
				{
					String path = getFilePath(fileUri);
					// A null path means getFilePath has already finished the activity, so setup
					// stops here with no click listener or ad.
					if (path == null) return;
					daInviare.add(path);
					percorsiAttuali.add(new File(path).getParent());
				}
				sendIntentReady=true;
				if(licenseManager==null) licenseManager = new LicenseManager(this);
			} 
			else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
				ArrayList<Uri> fileUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
				daInviare = new ArrayList();
				percorsiAttuali = new ArrayList() ; 

				if("text/plain".equals(type) && fileUris!=null)
				{
					for (Uri fileUri : fileUris) {
						File file;
						try {
							file = new File(new URI(fileUri.toString()));
						} catch (Exception e1) {
							// Not a file: Uri (a content: Uri, or one of bad syntax): its path as for other types.
							String path = getFilePath(fileUri);
							if (path == null) return;
							file = new File(path);
						}
						daInviare.add(file.toString());
						percorsiAttuali.add(file.getParent());
					}
				}
				else if(fileUris!=null) {				
					for (Uri fileUri : fileUris) {
						String path = getFilePath(fileUri);
						if (path == null) return;
						File f = new File(path);
						// Paths missing on disk are dropped from both lists, which keeps them the
						// same length.
						if(f.exists()) {
							daInviare.add(path);
							percorsiAttuali.add(f.getParent());
						}
					}
				}

				if(licenseManager==null) licenseManager = new LicenseManager(this);
			}
		}

		listView.setOnItemClickListener(new DestinationItemClickListener(this));			

		if(!ActivityFileManagerInvio.isUpgraded()) {
			// Create the adView
			adView = new e(this);
			adView.a(com.google.android.gms.ads.d.g);
			adView.a(getString(R.string.ad_unit_id_banner));

			LinearLayout layout = (LinearLayout) findViewById(R.id.layout_destinatari);
			layout.addView(adView);
			adView.a(ActivityFileManagerInvio.buildAdRequest());
		}
	}

	/**
	 * Starts true and is cleared only for a text share with no stream, in which case onResume
	 * returns before showing any dialog or binding.
	 */
	boolean sendIntentReady = true;
	private boolean eulaChecked = false;

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if(licenseManager!=null) licenseManager.destroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(serviceBound) {
			// progressDialog is always created in onResume before serviceBound is set, so it is
			// non-null here.
			progressDialog.dismiss();
			final Intent intent = new Intent(this, ServizioBroadcast.class);
			intent.putExtra("servizio", 3);
			startService(intent);
			unbindService(serviceConnection);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if(!sendIntentReady) return;

		// Built once per instance and reused on later resumes; cancelling it goes to
		// DialogCancelListener.
		if(progressDialog==null) {
			progressDialog = ProgressDialog.show(
					this, 
					getString(R.string.ricerca_destinatari_in_corso),
					getString(R.string.attendere), true);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new DialogCancelListener(this));
		}

		if(!eulaChecked) {
			eulaDialog.setOnAccepted(new ShowProgressDialogRunnable(this));
			eulaDialog.show(this);
			eulaChecked=true;
		}

		final Intent intent = new Intent(this, ServizioBroadcast.class);
		intent.putExtra("servizio", 2);
		// A new connection is made on each resume, so the unbind in onPause matches this bind.
		serviceConnection = new DestinationServiceConnection(this);

		startService(intent);
		bindService(intent, serviceConnection, BIND_AUTO_CREATE);
		serviceBound = true;
	}
}
