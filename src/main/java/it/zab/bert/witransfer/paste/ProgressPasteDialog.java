/*
 * Shows a non-cancelable progress dialog with a title, a bar and a percent label. Its cancel
 * button goes through a confirmation prompt before the caller's cancel listener runs, and dismiss
 * closes both the progress dialog and that prompt if one was created.
 */
package it.zab.bert.witransfer.paste;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import it.zab.bertolamidev.witransfer_pro.R;

public final class ProgressPasteDialog {

	private ProgressBar progressBar;
	private TextView titleView;
	private TextView percentView;
	private Button cancelButton;
	/**
	 * Set by setMax and used as the divisor for the percent label.
	 */
	private int total;
	
	/*package*/ AlertDialog dialog;
	/*package*/ AlertDialog interruptDialog;
	/*package*/ View.OnClickListener cancelListener;

	public ProgressPasteDialog(final Activity activity) {
		final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.dialogo_progress_incolla,
				(ViewGroup) activity.findViewById(R.id.id_layout_incolla));
		
		titleView = (TextView) view.findViewById(R.id.textViewTitoloIncolla);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBarIncolla);
		percentView = (TextView) view.findViewById(R.id.textViewPercentualeIncolla);
		cancelButton = (Button) view.findViewById(R.id.buttonInterrompiIncolla);
		cancelButton.setOnClickListener(new CancelClickListener(this, activity));
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(view);
		dialog = builder.create();
		dialog.setCancelable(false);
	}
	
	/**
	 * Call setMax first. The percent is progress over total, truncated: 50 of 200 shows "25 %".
	 * With total 0 the float division gives NaN for progress 0, shown as 0, and infinity
	 * otherwise, cast to Integer.MAX_VALUE.
	 */
	public final ProgressPasteDialog setProgress(long progress) {
		progressBar.setProgress((int)progress);
		int percent = (int) ((progress/(float)total)*100);
		percentView.setText(percent + " %");
		return this;
	}

	public final ProgressPasteDialog setCancelListener(final View.OnClickListener listener) {
		cancelListener = listener;
		return this;
	}

	public final ProgressPasteDialog setTitle(String task) {
		titleView.setText(task);
		return this;
	}

	public final void dismiss() {
		dialog.dismiss();
		if (interruptDialog != null) {
			interruptDialog.dismiss();
		}
	}

	public final ProgressPasteDialog show() {
		dialog.show();
		return this;
	}

	/**
	 * Both the bar maximum and the divisor are cast to int, so they stay in step even for very
	 * large values.
	 */
	public final ProgressPasteDialog setMax(long max) {
		progressBar.setMax((int)max);
		total = (int)max;
		return this;
	}
}
