// Stand-in for the licence checker callback of the licensing library.
package com.google.android.a.a;

public interface m {
	void a();

	void a(int reason);

	void b(int code);
}
