/*
 * Builds a non-cancelable dialog offering add, replace or cancel, plus an apply-all checkbox that
 * is hidden by default. Each button listener dismisses the dialog before calling the matching
 * callback and reads the callback field at click time, so callbacks may be set before or after
 * show(). The setters return this for chaining, and the apply-all choice lives in a field that the
 * checkbox listener updates.
 */
package it.zab.bert.witransfer.paste;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import it.zab.bertolamidev.witransfer_pro.R;

public final class PasteChoiceDialog {

	private TextView messageView;
	private Button addButton;
	private Button replaceButton;
	private Button cancelButton;
	private CheckBox applyAllCheckBox;

	/**
	 * Package-private so the button listeners can dismiss the dialog and reach the callbacks.
	 */
	AlertDialog dialog;
	View.OnClickListener addListener;
	View.OnClickListener replaceListener;
	View.OnClickListener cancelListener;
	/**
	 * Outlives dismissal, so a reused instance keeps the earlier choice unless the checkbox
	 * changes it.
	 */
	boolean applyAll = false;
	
	public PasteChoiceDialog(final Activity activity) {
		
		final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.dialogo_scelta_incolla, (ViewGroup) 
				activity.findViewById(R.id.LinearLayoutSceltaIncolla));

		messageView = (TextView) view.findViewById(R.id.textViewMessaggioSceltaIncolla);

		applyAllCheckBox = (CheckBox) view.findViewById(R.id.checkBoxIncollaApplicaTutto);
		applyAllCheckBox.setOnCheckedChangeListener(new ApplyAllCheckListener(this));
		// Hidden until setApplyAllVisible(true) is called.
		applyAllCheckBox.setVisibility(View.GONE);
		
		addButton = (Button) view.findViewById(R.id.buttonIncollaAggiungi);
		addButton.setOnClickListener(new AddButtonListener(this));
		
		replaceButton = (Button) view.findViewById(R.id.buttonIncollaSostituisci);
		replaceButton.setOnClickListener(new ReplaceButtonListener(this));

		cancelButton = (Button) view.findViewById(R.id.buttonIncollaAnnulla);
		cancelButton.setOnClickListener(new CancelButtonListener(this));
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(view);
		dialog = builder.create();
		// Back presses and outside touches do not close it, so it ends through one of the three
		// buttons.
		dialog.setCancelable(false);
	}
	
	public final PasteChoiceDialog setAddListener(View.OnClickListener listener) {
		addListener = listener;
		return this;
	}

	public final PasteChoiceDialog setMessage(String message) {
		messageView.setText(message);
		return this;
	}

	public final PasteChoiceDialog setApplyAllVisible(boolean visible) {
		applyAllCheckBox.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	/**
	 * Stays false while the checkbox has never been made visible, since the user cannot toggle it
	 * until then.
	 */
	public final boolean isApplyAll() {
		return applyAll;
	}

	public final PasteChoiceDialog show() {
		dialog.show();
		return this;
	}

	public final PasteChoiceDialog setReplaceListener(View.OnClickListener listener) {
		replaceListener = listener;
		return this;
	}

	public final PasteChoiceDialog setCancelListener(View.OnClickListener listener) {
		cancelListener = listener;
		return this;
	}
}
