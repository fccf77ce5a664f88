package it.zab.bert.witransfer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import it.zab.bertolamidev.witransfer_pro.R;

/**
 * Activity che permette la modifica delle preferenze avanzate: le porte TCP e UDP.
 */
public class ActivityPreferenzeEsperti extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede findPreference, which returns null until the XML is inflated.
        addPreferencesFromResource(R.xml.avanzate);
        // riferimento all'oggetto preferences e sharedPreferences per aggiornare il contenuto
        //	dei summary con i dati modificati dall'utente
        PreferenceScreen preferences = getPreferenceScreen();
        SharedPreferences sharedPreferences = preferences.getSharedPreferences();
        // recupera il riferimento alle porte TCP e UDP
        EditTextPreference portaPref = (EditTextPreference) findPreference("TCP_KEY_PORT");
        // The summary shows the stored port text. When the key is absent, the app name string is
        // shown instead.
        portaPref.setSummary(sharedPreferences.getString("TCP_KEY_PORT", getString(R.string.app_name)));
        portaPref = (EditTextPreference) findPreference("UDP_KEY_PORT");
        portaPref.setSummary(sharedPreferences.getString("UDP_KEY_PORT", getString(R.string.app_name)));
    }

    @Override
    protected void onResume() {
        // Registered while visible so that edits refresh their summaries.
        super.onResume();
        // imposta la preferenza come listener
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // rimuove il listener, registrato di nuovo in onResume
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // riferimento alla preferenza che è stata cambiata
        Preference p = findPreference(key);
        // Only text preferences update their summary. A null result for an unknown key fails
        // instanceof, so nothing is done.
        if (p instanceof EditTextPreference) {
            EditTextPreference etp = (EditTextPreference) p;
            p.setSummary(etp.getText());
        }
    }
}
