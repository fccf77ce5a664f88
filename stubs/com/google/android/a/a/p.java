// Stand-in for the server-managed policy of the licensing library.
package com.google.android.a.a;

import android.content.Context;

public class p {
	final Context context;
	final a_2 obfuscator;

	public p(Context context, a_2 obfuscator) {
		this.context = context;
		this.obfuscator = obfuscator;
	}
}
