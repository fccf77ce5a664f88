/*
 * Starts a send for the tapped row of ActivityElencoDestinatari. It reads the row's ip and nome
 * from the SimpleAdapter map, passes them with the activity's daInviare and percorsiAttuali to
 * ServizioInvio, then finishes the activity.
 */
package it.zab.bert.witransfer;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import it.zab.bert.witransfer.servizi.ServizioInvio;

import java.util.HashMap;

final class DestinationItemClickListener implements AdapterView.OnItemClickListener
{
    private ActivityElencoDestinatari activity;
    
    DestinationItemClickListener(ActivityElencoDestinatari activityElencoDestinatari) {
        activity = activityElencoDestinatari;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        Adapter adapter = parent.getAdapter();
        // Each row is a HashMap under the keys "ip" and "nome"; a missing key puts null into the
        // extras.
        HashMap map = (HashMap)((SimpleAdapter)adapter).getItem(position);
        String ip = (String)map.get("ip");
        String name = (String)map.get("nome");
        Intent intent = new Intent(activity, ServizioInvio.class);
        intent.putExtra("da_inviare", activity.daInviare);
        intent.putExtra("percorsiAttuali", activity.percorsiAttuali);
        intent.putExtra("ip", ip);
        intent.putExtra("nomeDest", name);
        activity.startService(intent);
        // The service is started before finish, and a started service keeps running after the
        // activity closes.
        activity.finish();
    }
}
