// Stand-in for the licence checker of the licensing library: there is no licence server,
// so every check is refused (561, not licensed).
package com.google.android.a.a;

import android.content.Context;

public class i {
	public i(Context context, p policy, String key) {
	}

	public void a(m callback) {
		callback.a(561);
	}

	public void a() {
	}
}
