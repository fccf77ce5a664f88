package it.zab.bert.witransfer;

import android.content.Intent;
import android.preference.Preference;

import it.zab.bert.witransfer.servizi.ServizioBroadcast;

final class RestartBroadcastListener implements Preference.OnPreferenceClickListener
{
    private ActivityPreferenze activity;
    
    RestartBroadcastListener(ActivityPreferenze activityPreferenze) {
        this.activity = activityPreferenze;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        Intent i = new Intent(activity, ServizioBroadcast.class);
        // Same sequence as StopBroadcastListener: a start intent with "servizio" set to 1, then a
        // stop request for the same service.
        i.putExtra("servizio", 1);
        activity.startService(i);
        activity.stopService(new Intent(activity, ServizioBroadcast.class));
        return false;
    }
}
