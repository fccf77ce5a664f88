/*
 * Shows an About dialog when a preference row is clicked. A TextView is filled with localized
 * strings and two linkified spans, then set as the view of an AlertDialog whose title carries the
 * version name.
 */
package it.zab.bert.witransfer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Build;
import android.preference.Preference;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import it.zab.bertolamidev.witransfer_pro.R;

final class AboutDialogListener implements Preference.OnPreferenceClickListener
{
    private ActivityPreferenze activity;
    
    AboutDialogListener(ActivityPreferenze activityPreferenze) {
        this.activity = activityPreferenze;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        Context context = activity;
        PackageInfo packageInfo = activity.pkgInfo;        
        TextView textView = new TextView(context);
        SpannableString website = new SpannableString("\n\nwww.devsite.example\n\n");
        SpannableString email = new SpannableString("\n\ninfo@devsite.example\n\n");
        // Linkify turns the web address and the e-mail address into clickable spans. The blank
        // lines inside each string space the text blocks apart once they are appended.
        Linkify.addLinks(website, Linkify.WEB_URLS);
        Linkify.addLinks(email, Linkify.EMAIL_ADDRESSES);
        
        // White text is set only on API level 10 and below. Newer levels keep the TextView's
        // default color.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
            textView.setTextColor(Color.WHITE);        
        textView.append(context.getString(R.string.more_information_at));
        textView.append(website);
        textView.append(context.getString(R.string.for_clarification));
        textView.append(email);
        // LinkMovementMethod lets taps on the spans open them. Without it the links would show but
        // not react.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.append(context.getString(R.string.aggiornamenti));
        textView.setPadding(10, 10, 10, 10);
        
        // The title is the app name, " V " and versionName. It reads pkgInfo from the
        // activity, so that field must be set before the click.
        new AlertDialog.Builder(context)
        .setTitle(context.getString(R.string.app_name) + " V " + packageInfo.versionName)
        .setCancelable(true)
        .setIcon(android.R.drawable.ic_dialog_info)
        .setPositiveButton("Ok", null)
        .setView(textView)
        .create().show();
        // Returning false reports the click as not handled to the preference framework.
        return false;
    }
}
