package it.zab.bert.witransfer;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import it.zab.bertolamidev.witransfer_pro.R;

/**
 * Creazione di una nuova schermata per mostrare ad hoc una guida.
 */
public class ActivityGuida extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page name comes from a string resource, so each locale can point to its own asset
        // file.
        WebView w = new WebView(this);
        setContentView(w);
        // Carica la pagina della guida dagli asset.
        w.loadUrl("file:///android_asset/html/" + getString(R.string.guida_contenuto));
    }
}
