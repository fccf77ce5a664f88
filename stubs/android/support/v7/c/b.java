/*
 * Stand-in for the support library's action mode callback (obfuscated name), which cannot be had
 * under this name: create, prepare, item clicked and destroy, as the app calls them.
 */
package android.support.v7.c;

import android.view.Menu;
import android.view.MenuItem;

public interface b {
	boolean a(a mode, Menu menu);

	boolean b(a mode, Menu menu);

	boolean a(a mode, MenuItem item);

	void a(a mode);
}
