package it.zab.bert.witransfer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import it.zab.bert.witransfer.g.FileSizes;
import it.zab.bertolamidev.witransfer_pro.R;

import java.io.File;

/**
 * Preference Activity che permette all'utente di modificare le opzioni dell'applicazione.
 */
public class ActivityPreferenze extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    private Preference percorsoPref;
    PackageInfo pkgInfo;

    /**
     * Returns null if the package manager cannot find this package, and the error is only printed.
     */
    private PackageInfo loadPackageInfo() {
        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

    /*
     * Fornisce il percorso di salvataggio predefinito.
     * Si utilizza la memoria esterna con più spazio a disposizione. Se il percorso di
     * salvataggio non è ancora impostato nelle preferenze, viene salvato quello predefinito.
     */
    public static String defaultSavePath(Context c) {
        // Indirizzi delle memorie esterne
        String[] exRoots = FileSizes.getExternalRoots();
        // Spazio disponibile massimo trovato
        long maxStorage = 0;
        // Percorso di salvataggio
        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Viene controllato lo storage utilizzando una variabile d'appoggio
        long tmpStorage = 0;
        // Picks the root with the most free space. The strict comparison keeps the first root on
        // ties, and if every root reports 0 bytes the primary external storage stays. Example:
        // roots with 2 GB and 5 GB free give the second.
        for (String path : exRoots) {
            tmpStorage = FileSizes.getFreeSpace(new File(path));
            // Se lo spazio disponibile è maggiore di maxStorage si sostituisce ad esso
            if (maxStorage < tmpStorage) {
                maxStorage = tmpStorage;
                savePath = path;
            }
        }
        // Aggiunge la directory di default.
        savePath += File.separator;
        // Result: <root>/<app_name_base> <nome_dir_salvataggio>.
        savePath += c.getString(R.string.app_name_base) + " " + c.getString(R.string.nome_dir_salvataggio);

        // Se non è impostato il salvataggio lo imposta con quello di default.
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(c);
        // "-1" marks an unset path. Only the first call stores the computed path. Later calls
        // return a fresh computation without overwriting the saved one, so the two can differ once
        // free space changes.
        String percorsoSalvataggio = p.getString("PERCORSO_SALVATAGGIO", "-1");
        if (percorsoSalvataggio.compareTo("-1") == 0) {
            SharedPreferences.Editor prefsEdit = PreferenceManager.getDefaultSharedPreferences(c).edit();
            prefsEdit.putString("PERCORSO_SALVATAGGIO", savePath);
            // commit writes synchronously, so the value is readable as soon as this returns.
            prefsEdit.commit();
        }
        return savePath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loaded before the version is shown at the end of onCreate.
        pkgInfo = loadPackageInfo();

        // Must come before findPreference, which returns null for keys not yet inflated.
        addPreferencesFromResource(R.xml.preferenze);
        // Riferimenti, nome e dati di sviluppo.
        PreferenceScreen preferences = getPreferenceScreen();
        SharedPreferences sharedPreferences = preferences.getSharedPreferences();
        // Riferimento al nome utente e vengono letti i dati dalle prefenze nome.
        EditTextPreference nomePref = (EditTextPreference) findPreference("NOME_VISUALIZZATO");
        nomePref.setSummary(sharedPreferences.getString("NOME_VISUALIZZATO",
                getString(R.string.app_name)));
        // Riferimento al percorso di salvataggio.
        percorsoPref = findPreference("PERCORSO_SALVATAGGIO");
        // The fallback argument is evaluated even when the key exists, so every call here runs
        // defaultSavePath.
        percorsoPref.setSummary(sharedPreferences.getString("PERCORSO_SALVATAGGIO", defaultSavePath(this)));
        // Listener del click sul percorso di salvataggio.
        percorsoPref.setOnPreferenceClickListener(new FolderPreferenceListener(this));
        // Dati dei timer.
        ListPreference listPref = (ListPreference) findPreference("TIMER");
        String durata = listPref.getValue();
        // Aggiunge il tempo scelto di visibilità al sommario.
        listPref.setSummary(getString(R.string.sommario_visibility_time) + " " + durata);
        // Aggiunge il listener di cambiamento del tempo.
        listPref.setOnPreferenceChangeListener(new VisibilityTimeListener(this, listPref));
        // Recupera le opzioni avanzate.
        Preference buttonPref = findPreference("AVANZATE");
        buttonPref.setOnPreferenceClickListener(new ExpertPreferencesListener(this));
        Preference buttonPrefBroadcast = findPreference("RETI");
        buttonPrefBroadcast.setOnPreferenceClickListener(new StopBroadcastListener(this));
        Preference buttonPrefServer = findPreference("WIFI");
        buttonPrefServer.setOnPreferenceClickListener(new RestartBroadcastListener(this));
        Preference buttonPrefInfo = findPreference("INFO");
        buttonPrefInfo.setOnPreferenceClickListener(new AboutDialogListener(this));
        // Versione dell'applicazione
        buttonPrefInfo.setTitle(getString(R.string.app_name));
        buttonPrefInfo.setSummary(getString(R.string.version) + " " +  pkgInfo.versionName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Rimuove il listener, registrato di nuovo in onResume
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registra il listener
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        // update UI
        if (percorsoPref != null) {
            SharedPreferences sharedPreferences = getPreferenceScreen().getSharedPreferences();
            percorsoPref.setSummary(sharedPreferences.getString("PERCORSO_SALVATAGGIO", defaultSavePath(this)));
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Riferimento alla preferenza che è stata cambiata.
        Preference p = findPreference(key);
        // findPreference returns null for keys not on this screen. instanceof is then false, so
        // such changes are ignored.
        if (p instanceof EditTextPreference) {
            EditTextPreference etp = (EditTextPreference) p;
            p.setSummary(etp.getText());
        }
        if (p instanceof PreferenceScreen) {
            // Preference screen ha una sola riga come display: il percorso.
            p.setSummary(sharedPreferences.getString(key, defaultSavePath(this)));
        }
    }
}
