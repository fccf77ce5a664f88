/*
 * Opens ActivityPreferenzeEsperti from a preference row click. It returns false, which reports the
 * click as unhandled to the preference framework.
 */
package it.zab.bert.witransfer;

import android.content.Intent;
import android.preference.Preference;

final class ExpertPreferencesListener implements Preference.OnPreferenceClickListener
{
    private ActivityPreferenze activity;
    
    ExpertPreferencesListener(ActivityPreferenze activityPreferenze) {
        activity = activityPreferenze;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        Intent i = new Intent(activity, ActivityPreferenzeEsperti.class);
        activity.startActivity(i);
        return false;
    }
}
