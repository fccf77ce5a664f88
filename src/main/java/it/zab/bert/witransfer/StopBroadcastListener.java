/*
 * On a preference click, sends ServizioBroadcast a start intent with "servizio" set to 1, then
 * asks the system to stop the same service. It returns false, which leaves the click unhandled.
 */
package it.zab.bert.witransfer;

import android.content.Intent;
import android.preference.Preference;

import it.zab.bert.witransfer.servizi.ServizioBroadcast;

final class StopBroadcastListener implements Preference.OnPreferenceClickListener
{
    private ActivityPreferenze activity;
    
    StopBroadcastListener(ActivityPreferenze activityPreferenze) {
        this.activity = activityPreferenze;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        Intent i = new Intent(activity, ServizioBroadcast.class);
        i.putExtra("servizio", 1);
        activity.startService(i);
        activity.stopService(new Intent(activity, ServizioBroadcast.class));
        return false;
    }
}
