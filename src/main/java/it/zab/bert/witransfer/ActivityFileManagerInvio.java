/*
 * Lists the visible entries of one folder on external storage and lets the user select them, then
 * send, share, rename, delete, copy, cut or paste them. onCreate picks the folder from the
 * "percorso" extra, builds a breadcrumb bar, then calls refreshList. refreshList classifies each
 * file, installs a fresh adapter, and hands the item list to a background ThumbnailLoader through
 * fields guarded by thumbnailLock. The adapter's selection callback drives updateActionMenu, and
 * startSelection opens the contextual action mode on the first long press. The static handler and
 * preferences are replaced by every onCreate and are read from outside, for example by
 * ServizioBroadcast posting countdown updates.
 */
package it.zab.bert.witransfer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.c;

import it.zab.bert.license.LicenseManager;
import it.zab.bert.witransfer.b.FileIconProvider;
import it.zab.bert.witransfer.b.FileItem;
import it.zab.bert.witransfer.b.FileType;
import it.zab.bert.witransfer.b.FileTypeMatcher;
import it.zab.bert.witransfer.g.FileSizes;
import it.zab.bert.witransfer.hotspot.HotspotClient;
import it.zab.bert.witransfer.servizi.ServizioBroadcast;
import it.zab.bert.witransfer.util.ObservingFileSet;
import it.zab.bertolamidev.witransfer_pro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Schermata principale: il file manager da cui si scelgono i file da inviare.
 * Ogni cartella aperta è una nuova istanza, con il percorso nell'extra "percorso".
 */
public class ActivityFileManagerInvio extends Activity {

	/**
	 * ServizioBroadcast, setReceivingState and onSelectionSizeComputed post UI work through this
	 * handler, so those runnables run on the thread that created the most recent instance.
	 */
	public static Handler handler;
	// Ricezione attiva.
	public static boolean receiving = false;
	/**
	 * Stays null until the first onCreate, and isUpgraded reports false while it is null.
	 */
	public static SharedPreferences preferences;
	/**
	 * Static and created only while null, so only the first instance in the process builds it and
	 * runs VerificationTask; folders opened later as new instances skip the check.
	 */
	static LicenseManager licenseChecker;

	FileListAdapter adapter;
	/**
	 * refreshList swaps this list under thumbnailLock; resetClipboard walks it and casts each
	 * element to FileItem.
	 */
	ArrayList fileItems = new ArrayList();
	Lista listView;
	LinearLayout pathBar;
	private ScrollOrizzontale pathScroll;
	File currentDir;
	File rootDir;
	ActionMode actionMode;
	MenuItem renameItem;
	MenuItem saveHereItem;
	MenuItem receiveItem;
	private MenuItem pasteItem;
	ServizioBroadcast service;
	BroadcastServiceConnection serviceConnection;
	HotspotClient hotspotManager;
	ObservingFileSet deletionTracker;
	private FileTypeMatcher typeMatcher;
	private FileIconProvider iconProvider;

	/**
	 * Guards scrollIndex, which refreshList reads to put the list back at the same position after
	 * a reload.
	 */
	final Object scrollLock = new Object();
	int scrollIndex;
	int firstVisible;
	int lastVisible;

	/**
	 * refreshList swaps fileItems and resets thumbnailCursor, pendingThumbnails and itemCount in
	 * one block synchronized on this lock, so none of them changes separately.
	 */
	final Object thumbnailLock = new Object();
	int thumbnailCursor;
	int pendingThumbnails;
	int itemCount;
	Drawable videoOverlay;
	ThumbnailLoader thumbnailLoader;
	Thread thumbnailThread;

	/**
	 * Licenza valida e nessun rifiuto registrato dalla verifica.
	 */
	public static boolean isUpgraded() {
		// Returns false when no instance has run onCreate yet (preferences null) or when
		// "verificato" is stored as true.
		return LicenseManager.isLicensed() && preferences != null
				&& !preferences.getBoolean("verificato", false);
	}

	public static c buildAdRequest() {
		return new c();
	}

	/**
	 * Nessun indirizzo di rete: con l'hotspot attivo offre le scelte del Wi-Fi, altrimenti quelle
	 * dell'hotspot.
	 */
	public static void showHotspotError(ActivityFileManagerInvio activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.connessione_alla_rete_assente));
		if (activity.hotspotManager.isHotspotEnabled())
			builder.setItems(R.array.scelte_wifi, new WifiDialogListener(activity));
		else
			builder.setItems(R.array.scelte_hotspot, new HotspotDialogListener(activity));
		builder.create().show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_manager_invio);
		handler = new Handler();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The null check makes license verification a once-per-process step, not a once-per-folder
		// one.
		if (licenseChecker == null) {
			licenseChecker = new LicenseManager(this);
			new VerificationTask(this).execute();
		}
		hotspotManager = new HotspotClient(this, handler);
		serviceConnection = new BroadcastServiceConnection(this);
		typeMatcher = new FileTypeMatcher();
		iconProvider = new FileIconProvider(this);
		videoOverlay = getResources().getDrawable(android.R.drawable.ic_media_play);

		rootDir = Environment.getExternalStorageDirectory();
		String percorso = getIntent().getStringExtra("percorso");
		// Three cases: no extra opens the external storage root; "salvataggio" opens the
		// PERCORSO_SALVATAGGIO preference, or ActivityPreferenze.defaultSavePath when it is unset;
		// any other string is used as a path as given.
		if (percorso == null)
			currentDir = rootDir;
		else if (percorso.equals("salvataggio"))
			currentDir = new File(preferences.getString("PERCORSO_SALVATAGGIO",
					ActivityPreferenze.defaultSavePath(this)));
		else
			currentDir = new File(percorso);

		pathScroll = (ScrollOrizzontale) findViewById(R.id.scrollPercorso);
		pathBar = (LinearLayout) findViewById(R.id.layoutPercorso);
		listView = (Lista) findViewById(R.id.listaFile);
		listView.setOnItemClickListener(new FileItemClickListener(this));
		listView.setOnItemLongClickListener(new FileItemLongClickListener(this));
		listView.setOnScrollListener(new ScrollPositionListener(this));
		// Must run after currentDir and the views are set, because buildPathBar tokenizes
		// currentDir and adds buttons to pathBar.
		buildPathBar();
		refreshList();
	}

	/**
	 * Un pulsante per ogni livello del percorso: il primo è la radice "/".
	 */
	private void buildPathBar() {
		ArrayList<String> names = new ArrayList<String>();
		names.add(File.separator);
		// Example: "/storage/emulated/0" gives buttons "/", "storage", "emulated" and "0" with
		// tags 0 to 3. StringTokenizer skips the empty text before the leading separator, so no
		// blank button appears.
		StringTokenizer st = new StringTokenizer(currentDir.getAbsolutePath(), File.separator);
		while (st.hasMoreTokens())
			names.add(st.nextToken());
		for (int i = 0; i < names.size(); i++) {
			Button b = new Button(this, null, android.R.attr.buttonStyleSmall);
			b.setText(names.get(i));
			b.setTag(i);
			b.setOnClickListener(new BreadcrumbClickListener(this, b));
			pathBar.addView(b);
		}
		pathScroll.scrollToEnd(100);
	}

	/**
	 * Rilegge la cartella attuale; le anteprime si caricano dopo l'elenco.
	 */
	final void refreshList() {
		// listFiles returns null when the folder can't be read or isn't a directory. The toast
		// reports this, and an empty array lets the loop and the adapter still run.
		File[] files = currentDir.listFiles(new VisibleFileFilter(this));
		if (files == null) {
			Toast toast = Toast.makeText(this, getString(R.string.accesso_negato), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 1, 1);
			toast.show();
			files = new File[0];
		}
		ArrayList items = new ArrayList();
		for (File f : files) {
			FileType type = FileType.altro;
			// The order of the checks settles overlaps: image wins over video, video over apk, and
			// a file that matches none stays altro.
			if (typeMatcher.isImage(f))
				type = FileType.immagine;
			else if (typeMatcher.isVideo(f))
				type = FileType.video;
			else if (typeMatcher.isApk(f))
				type = FileType.apk;
			items.add(new FileItem(f, type, iconProvider.getIcon(FileSizes.getExtension(f))));
		}
		adapter = new FileListAdapter(this, R.layout.list_item, items);
		// Each selection change in the adapter runs updateActionMenu, which updates the menu and,
		// in action mode, the size totals.
		adapter.setSelectionListener(new Runnable() {
			public void run() {
				updateActionMenu();
			}
		});
		synchronized (thumbnailLock) {
			fileItems = items;
			itemCount = items.size();
			pendingThumbnails = itemCount;
			thumbnailCursor = 0;
		}
		listView.setAdapter(adapter);
		synchronized (scrollLock) {
			listView.setSelection(scrollIndex);
		}
		// A loader is started only when none is recorded and the folder has at least one item.
		// Later refreshes reuse it through the counters reset above.
		if (thumbnailLoader == null && itemCount > 0) {
			thumbnailLoader = new ThumbnailLoader(this);
			thumbnailThread = new Thread(thumbnailLoader);
			thumbnailThread.start();
		}
	}

	final void selectAll() {
		// Only unselected rows are changed, and a single notifyDataSetChanged redraws the list
		// once at the end.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (!adapter.isSelected(i))
				adapter.setItemSelected(i, true);
		}
		adapter.notifyDataSetChanged();
	}

	final void sendSelected() {
		new SendListThread(this).start();
	}

	final void deleteSelected() {
		// The tracker is created before the dialog opens. onDeleteCompleted and onDeleteCancelled
		// set it back to null.
		deletionTracker = new ObservingFileSet(this);
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.elimina))
				.setMessage(getString(R.string.eliminare_il_file))
				.setPositiveButton(getString(R.string.conferma), new DeleteConfirmListener(this, adapter.getSelectedPaths()))
				.setNegativeButton(getString(R.string.annulla), new CancelOnClickListener(this))
				.create().show();
	}

	/**
	 * Avvia la modalità di selezione, se non è già attiva.
	 */
	final boolean startSelection(View v) {
		// A second long press while the mode is open reuses it, and returning true consumes the
		// press.
		if (actionMode == null)
			actionMode = startActionMode(new ContextActionCallback(this));
		return true;
	}

	final void updateActionMenu() {
		new SelectionVisibilityUpdater(this).run();
		// Sizes are computed only while the action mode is open; onActionModeFinished cancels any
		// computation still running.
		if (actionMode != null)
			adapter.calculateSizes();
	}

	final void onActionModeFinished() {
		adapter.cancelSizeCalculation();
	}

	final void setPasteAvailable(boolean available) {
		if (pasteItem != null)
			pasteItem.setVisible(available);
	}

	/**
	 * Una nuova copia o un nuovo taglio tolgono i segni del taglio precedente.
	 */
	final void resetClipboard() {
		for (Object item : fileItems)
			((FileItem) item).pending = false;
	}

	final void showProgress(String text) {
		if (actionMode != null)
			actionMode.setTitle(text);
	}

	final void onSelectionSizeComputed(int files, int folders, long bytes) {
		// Posted through handler so the status update runs on the handler's thread, whatever
		// thread reports the totals.
		handler.post(new UpdateStatusRunnable(this, bytes, files, folders));
	}

	final void onTransferFinished() {
		// The paste item is shown exactly when the shared clipboard holds paths.
		setPasteAvailable(Clipboard.paths != null);
	}

	final void onDeleteCompleted() {
		deletionTracker = null;
	}

	final void onDeleteCancelled() {
		deletionTracker = null;
	}

	public final void setReceivingState(boolean on) {
		if (on)
			handler.post(new SetCheckedIconRunnable(this));
		else
			handler.post(new SetUncheckedIconRunnable(this));
	}

	/**
	 * Mostra il tempo di visibilità che resta nella barra del titolo.
	 */
	public final void update(int secondsLeft) {
		// Example: 125 seconds gives "2:05"; 0 or a negative value clears the subtitle.
		getActionBar().setSubtitle(secondsLeft > 0
				? String.format("%d:%02d", secondsLeft / 60, secondsLeft % 60) : null);
	}

	final void shareSelected() {
		ArrayList<String> paths = adapter.getSelectedPaths();
		FileUriCollector collector = new FileUriCollector(this, paths.toArray(new String[paths.size()]));
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		intent.setType("*/*");
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, collector.getUris());
		startActivity(Intent.createChooser(intent, getString(R.string.condividi)));
	}

	final void renameSelected() {
		// Only the first selected path is renamed, and get(0) throws on an empty selection, so
		// this must run only with something selected.
		File file = new File((String) adapter.getSelectedPaths().get(0));
		EditText text = new EditText(this);
		text.setSingleLine();
		// A file's field shows its name without the extension; RenameSelectedListener adds the
		// extension back when OK is pressed.
		text.setText(file.isFile() ? FileSizes.stripExtension(file.getName()) : file.getName());
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.rinomina))
				.setMessage(getString(R.string.digitare_il_nuovo_nome))
				.setView(text)
				.setPositiveButton(getString(R.string.ok), new RenameSelectedListener(this, file, text))
				.setNegativeButton(getString(R.string.annulla), null)
				.create().show();
	}

	final void copySelected() {
		adapter.copySelection();
	}

	final void cutSelected() {
		adapter.cutSelection();
	}

	final void saveHere() {
		// The first selected entry becomes the proposed save folder, and its full path is shown
		// for confirmation.
		File folder = new File((String) adapter.getSelectedPaths().get(0));
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.percorso_di_salvataggio_predefinito))
				.setMessage(folder.getAbsolutePath())
				.setPositiveButton(getString(R.string.ok), new SetSavePathListener(this, folder, folder.getName()))
				.setNegativeButton(getString(R.string.annulla), null)
				.create().show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.file_manager_invio_actions, menu);
		receiveItem = menu.findItem(R.id.action_ricevi);
		// Restores the checked icon when the menu is rebuilt while receiving is on.
		if (receiving)
			receiveItem.setIcon(R.drawable.ic_ricevi_checked);
		pasteItem = menu.findItem(R.id.action_incolla);
		pasteItem.setVisible(Clipboard.paths != null);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_ricevi) {
			// Toggling the receive service happens on a ServiceToggler thread, not in the menu
			// callback.
			new ServiceToggler(this).start();
		} else if (id == R.id.action_incolla) {
			// Pastes into the folder shown here. FolderReloadRunnable runs at the start of the
			// transfer and ListRefreshRunnable at the end.
			TransferController controller = new TransferController(handler, this, currentDir);
			controller.setStartCallback(new FolderReloadRunnable(this));
			controller.setEndCallback(new ListRefreshRunnable(this));
			controller.start();
		} else if (id == R.id.action_nuova_cartella) {
			EditText text = new EditText(this);
			text.setSingleLine();
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.digitare_nome_cartella))
					.setView(text)
					.setPositiveButton(getString(R.string.ok), new CreateFolderClickListener(this, text))
					.setNegativeButton(getString(R.string.annulla), null)
					.create().show();
		} else if (id == R.id.action_impostazioni) {
			startActivity(new Intent(this, ActivityPreferenze.class));
		} else if (id == R.id.action_guida) {
			startActivity(new Intent(this, ActivityGuida.class));
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the options menu so that paste visibility and the receive icon match state
		// changed while another screen was in front.
		invalidateOptionsMenu();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (service != null)
			unbindService(serviceConnection);
	}
}
