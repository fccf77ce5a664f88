/*
 * Sets the summary of a ListPreference to the localized label followed by the newly chosen value,
 * then accepts the change.
 */
package it.zab.bert.witransfer;

import android.preference.ListPreference;
import android.preference.Preference;

import it.zab.bertolamidev.witransfer_pro.R;

final class VisibilityTimeListener implements Preference.OnPreferenceChangeListener
{
    private ActivityPreferenze activity;
    private final ListPreference summaryPreference;
    
    VisibilityTimeListener(ActivityPreferenze activityPreferenze, ListPreference listPreference) {
        this.activity = activityPreferenze;
        summaryPreference = listPreference;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue)
    {
        summaryPreference.setSummary(activity.getString(R.string.sommario_visibility_time) + " " + newValue);
        // Returning true lets the preference save newValue. The summary has already been updated
        // before the save.
        return true;
    }
}
