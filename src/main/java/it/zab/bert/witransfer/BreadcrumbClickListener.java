package it.zab.bert.witransfer;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import java.io.File;

/**
 * Navigazione del percorso utilizzando i pulsanti di percorso posti nell'intestazione.
 * Tramite il click su un pulsante si naviga al percorso indicato fino a quel pulsante.
 *
 */
final class BreadcrumbClickListener implements View.OnClickListener {
	private final Button button;
	private ActivityFileManagerInvio activity;

	BreadcrumbClickListener(ActivityFileManagerInvio activity, Button b) {
		this.activity = activity;
		button = b;
	}

	public final void onClick(View v) {
		// The tag must be an Integer: the index of the last pathBar button to include.
		int index = (Integer) button.getTag();
		StringBuilder sb = new StringBuilder();
		String s;
		// Concatena i percorsi dei pulsanti tra loro per ricostruire il percorso fino a quel punto.
		for (int i = 0; i <= index; ++i) {
			// Example with buttons "A", "B", "C" and index 2: A + B + separator + C. No separator
			// follows the first or the last button, so the first button's text must carry its own
			// trailing separator.
			s = "" + ((Button) activity.pathBar.getChildAt(i)).getText();
			sb.append(s);
			// Per i pulsanti che non siano la root si inserisce il separatore, non prima del root
			// altrimenti viene creato il percorso non corretto.
			if (i > 0)
				if (i < index)
					sb.append(File.separator);
		}
		// Percorso ricostruito.
		s = sb.toString();
		// Tapping the button for the current directory does nothing.
		if (s.compareTo(activity.currentDir.getAbsolutePath()) != 0) { // Navigazione al percorso scelto.
			Intent intent = new Intent(activity,
					ActivityFileManagerInvio.class);
			// Only a path as long as the root path counts as the root. In that case CLEAR_TOP
			// drops the instances above an existing one in the task.
			intent.putExtra("percorso", s);
			// Se la lunghezza del nuovo path è uguale a quella del percorso radice.
			if (s.length() == activity.rootDir.getAbsolutePath().length())
				// Si dà al componente nel nuovo intent la flag di pulire i task ed avviare un
				// nuovo componente.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		}
	}
}
