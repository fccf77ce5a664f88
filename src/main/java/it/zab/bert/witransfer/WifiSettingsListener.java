/*
 * Opens the system Wi-Fi settings screen from the Connect button of the no-network dialog,
 * starting it from the activity reached through NoNetworkDialogTask and its owner. The activity is
 * not finished.
 */
package it.zab.bert.witransfer;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class WifiSettingsListener implements DialogInterface.OnClickListener 
{
    private NoNetworkDialogTask owner;
    
    WifiSettingsListener(NoNetworkDialogTask noNetworkDialogTask) {
        owner = noNetworkDialogTask;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        owner.owner.activity.startActivity(intent);
    }
}
