package it.zab.bert.witransfer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import it.zab.bert.witransfer.a.FileListAdapter;
import it.zab.bert.witransfer.home.ActivityFileManagerSalvataggioHome;
import it.zab.bert.witransfer.g.FileSizes;
import it.zab.bertolamidev.witransfer_pro.R;

import java.io.File;
import java.util.StringTokenizer;

/*
 * Schermata di tipo "browser" in cui si può selezionare il percorso di salvataggio da
 * utilizzare come predefinito. È anche possibile creare una nuova directory.
 */

public class ActivityFileManagerSalvataggio extends Activity {

    // Adapter della lista dei file.
    FileListAdapter adapter;
    // Riferimento alla vista ad elenco
    private ListView listView;
    // Intent ricevuto all'avvio della schermata.
    private Intent intent;
    // Percorso attualmente visualizzato.
    protected String path;
    // Riferimento alla vista ad hoc per eseguire la visualizzaizone del testo che indica il percorso.
    protected TextView pathView;
    // Percorso della memoria esterna
    protected String storageRoot;
    // Percorsi contenenti le memorie di storage
    protected String[] storageRoots;
    // Editor del file di preferenze
    SharedPreferences.Editor prefsEditor;
    // Riferimento alla label che rappresenta il percorso di salvataggio già impostato.
    TextView savePathView;
    // Vista che indica la memoria disponibile all'interno del dispositivo.
    private TextView freeSpaceView;
    // Bottone per sfogliare il percorso di ricezione
    private ImageButton browseButton;
    // Indice della prima vista visibile
    private int firstVisibleIndex;
    // Offset della prima vista visibile
    private int firstVisibleOffset;

    // Contatore delle istanze attive.
    static int activeCount = 0;

    /**
     * Risale alla directory padre aprendo la schermata principale se questa è l'unica istanza
     * e il percorso non è la radice; altrimenti chiude la schermata.
     */
    final void navigateUp() {
        // A path made only of separators, such as "/", has zero tokens, so at the root the screen
        // always finishes. Otherwise the parent is opened in the home screen only when this is the
        // sole live instance (activeCount 1); with more instances this one finishes instead.
        if (new StringTokenizer(path, File.separator).countTokens() > 0 && activeCount == 1) {
            Intent upIntent = new Intent(this, ActivityFileManagerSalvataggioHome.class);
            upIntent.putExtra("percorso", new File(path).getParentFile().toString());
            // CLEAR_TOP removes the instances above an existing home screen in the task, and
            // NO_ANIMATION keeps the level change instant.
            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            upIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(upIntent);
        } else {
            finish();
        }
    }

    /**
     * Mostra la scelta tra le unità di memoria disponibili, se ce n'è più di una.
     */
    final void showStorageChooser() {
        // With one storage root there is nothing to choose, so no dialog is shown.
        if (storageRoots.length > 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.unita_di_memoria));
            builder.setIcon(R.drawable.ic_cartella);
            builder.setItems(storageRoots, new FolderSelectListener(this));
            builder.create().show();
        }
    }

    /**
     * Aggiorna le viste utilizzate per consentire all'utente di cambiare il suo SDCARD
     * se possibile.
     */
    protected final void updateBrowseButton() {
        // Hidden with zero or one root, the same rule showStorageChooser uses.
        if (storageRoots.length < 2) {
            browseButton.setVisibility(View.GONE);
        } else {
            browseButton.setVisibility(View.VISIBLE);
            browseButton.setOnClickListener(new BrowseButtonListener(this));
        }
    }

    /**
     * Naviga in un'altra directory utilizzando il browsing. Se ha successo carica una nuova
     * lista dei file, altrimenti mostra un messaggio di accesso negato.
     *
     * @param dir
     *            Percorso della nuova directory da navigare.
     */
    protected final void loadDirectory(String dir) {
        // path is updated before listing. On failure it still names the directory that could not
        // be read, and the free space shown is for that directory.
        path = dir;
        File root = new File(path);
        // listFiles returns null when the directory cannot be read or is not a directory, and only
        // that case shows access denied. An empty directory gives an empty list.
        File[] files = root.listFiles(new DirectoryFilter(this));
        if (files != null) {
            // A new adapter is built on every load. The scroll position restored below comes from
            // the last onPause, and is 0 and 0 on the first load.
            adapter = new FileListAdapter(this, files);
            listView.setAdapter(adapter);
            // Imposta la vista di visualizzazione al primo record visibile
            listView.setSelectionFromTop(firstVisibleIndex , firstVisibleOffset);
            pathView.setText(path);
        } else {
            Toast toast = Toast.makeText(this,
                    getString(R.string.accesso_negato), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_HORIZONTAL, 1, 1);
            toast.show();
        }
        updateFreeSpace();
    }

    /**
     * Aggiorna la vista dello spazio disponibile.
     */
    protected final void updateFreeSpace() {
        long freeSpace = FileSizes.getFreeSpace(new File(path));
        String sizeTxt = FileSizes.formatSize(freeSpace);
        freeSpaceView.setText(getString(R.string.spazio_disponibile)
                + " " + sizeTxt);
    }

    /**
     * Always reports RESULT_CANCELED, but carries the path currently shown under "percorso" for
     * the caller.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("percorso", path);
        setResult(RESULT_CANCELED, intent);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_manager_salvataggio);
        setTitle(R.string.percorso_di_salvataggio_predefinito);
        prefsEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        storageRoots = FileSizes.getExternalRoots();
        browseButton = (ImageButton) findViewById(R.id.imageButtonSfogliaSalvataggio);
        // Starts hidden, and only updateBrowseButton makes it visible.
        browseButton.setVisibility(View.GONE);
        updateBrowseButton();
        // Paired with the decrement in onDestroy, and navigateUp relies on this count.
        activeCount++;
        Button buttonPerSalvare = (Button) findViewById(R.id.buttonPerSalvare);
        buttonPerSalvare.setOnClickListener(new SavePathClickListener(this));
        freeSpaceView = (TextView) findViewById(R.id.textViewSpazioDisponibile);
        // Ottiene l'indirizzo della memoria esterna
        Environment.getExternalStorageDirectory();
        intent = getIntent();

        // Legge il percorso cui navigare dall'intento.
        path = intent.getStringExtra("percorso");
        // Se il percorso non è indicato si usa quello salvato nelle preferenze.
        if (path == null) {
            SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
            path = p.getString("PERCORSO_SALVATAGGIO", Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        // Percorso della memoria esterna
        storageRoot = Environment.getExternalStorageDirectory().toString();

        // mkdir creates a single level, so the requested path is created only when its parent
        // exists. Otherwise the computed default is used. If neither can be created, loadDirectory
        // shows access denied.
        File defaultPath = new File(path);
        File parentPath = defaultPath.getParentFile();
        // Se il percorso non esiste, si crea.
        if (!defaultPath.exists()) {
            // Se esiste il percorso genitore dunque crea il percorso corrente.
            if (parentPath.exists()) {
                defaultPath.mkdir();
            } else {
                // altrimenti crea il percorso di default di salvataggio.
                String defPath = ActivityPreferenze.defaultSavePath(this);
                // defaultSavePath also stores this path in the preferences if none is saved yet.
                defaultPath = new File(defPath);
                defaultPath.mkdir();
            }
        }
        // Aggiorna il percorso corrente.
        path = defaultPath.toString();
        // Recupera i riferimenti alle viste principali.
        pathView = (TextView) findViewById(R.id.textViewPathAttuale);
        // listView and pathView must be assigned before loadDirectory, which writes to both.
        listView = (ListView) findViewById(R.id.listViewSalvataggio);
        // Carica la directory di default.
        loadDirectory(path);

        Button startButton = (Button) findViewById(R.id.buttonSalvataggioInizio);
        startButton.setOnClickListener(new OpenHomeClickListener(this));
        Button upButton = (Button) findViewById(R.id.buttonSalvataggioSu);
        upButton.setOnClickListener(new UpClickListener(this));

        listView.setOnItemClickListener(new SaveFolderItemClickListener(this));
        // Listener del click lungo sugli elementi.
        listView.setOnItemLongClickListener(new SaveFolderItemLongClickListener(this));
        // Vista che riporta il percorso attuale (impostato).
        savePathView = (TextView) findViewById(R.id.textViewPathSalvataggio);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.file_manager_salvataggio_actions, menu);
        // Relies on the first item of the inflated menu being the folder creation action.
        menu.getItem(0).setOnMenuItemClickListener(new CreateFolderMenuListener(this));
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activeCount--;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved here and applied by the next loadDirectory.
        firstVisibleIndex = listView.getFirstVisiblePosition();
        // Ottiene l'offset della vista
        View v = listView.getChildAt(0);
        // An empty list has no child, so the offset falls back to 0.
        firstVisibleOffset = (v == null) ? 0 : v.getTop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Disables the transition animation, matching FLAG_ACTIVITY_NO_ANIMATION used when
        // navigating.
        overridePendingTransition(0, 0);
        // Legge dalle preferenze il percorso di salvataggio file attuale.
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
        // The fallback argument is evaluated on every resume. defaultSavePath therefore scans the
        // roots each time, though it stores a path only if none is saved.
        String savePath = p.getString("PERCORSO_SALVATAGGIO", ActivityPreferenze.defaultSavePath(this));
        savePathView.setText(savePath);
    }
}
