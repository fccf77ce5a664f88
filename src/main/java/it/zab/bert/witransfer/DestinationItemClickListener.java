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
    public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        Adapter adapter = paramAdapterView.getAdapter();
        // Assumes the list is backed by a SimpleAdapter whose rows are HashMaps holding "ip" and
        // "nome" keys.
        HashMap map = (HashMap)((SimpleAdapter)adapter).getItem(paramInt);
        String str1 = (String)map.get("ip");
        String str2 = (String)map.get("nome");
        Intent localIntent = new Intent(activity, ServizioInvio.class);
        localIntent.putExtra("da_inviare", activity.daInviare);
        localIntent.putExtra("percorsiAttuali", activity.percorsiAttuali);
        localIntent.putExtra("ip", str1);
        localIntent.putExtra("nomeDest", str2);
        // The send service receives the items, their current paths, the target ip and its name.
        // The activity finishes right after starting it.
        activity.startService(localIntent);
        activity.finish();
    }
}
