// Stand-in for the cursor loader of the support library.
package android.support.v4.a;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class d {
	private final Context context;
	private final Uri uri;
	private final String[] projection;
	private final String selection;
	private final String[] selectionArgs;
	private final String sortOrder;

	public d(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		this.context = context;
		this.uri = uri;
		this.projection = projection;
		this.selection = selection;
		this.selectionArgs = selectionArgs;
		this.sortOrder = sortOrder;
	}

	public Cursor e() {
		try {
			return context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
