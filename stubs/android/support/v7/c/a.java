/*
 * Stand-in for the support library's action mode (obfuscated name), which cannot be had under
 * this name: it starts the platform android.view.ActionMode on an Activity and hands its events
 * to a b callback.
 */
package android.support.v7.c;

import android.app.Activity;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public class a implements ActionMode.Callback {
	private final b callback;
	private ActionMode mode;

	public a(Activity activity, b callback) {
		this.callback = callback;
		activity.startActionMode(this);
	}

	public MenuInflater a() {
		return mode.getMenuInflater();
	}

	public void c() {
		mode.finish();
	}

	public void setTitle(CharSequence title) {
		mode.setTitle(title);
	}

	public void setSubtitle(CharSequence subtitle) {
		mode.setSubtitle(subtitle);
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		this.mode = mode;
		return callback.a(this, menu);
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return callback.b(this, menu);
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		return callback.a(this, item);
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		callback.a(this);
	}
}
