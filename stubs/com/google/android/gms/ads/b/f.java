// Stand-in for the ad listener interface of the ads library (implemented by b.d).
package com.google.android.gms.ads.b;

public interface f {
	void b(int errorCode);

	void f();

	void g();

	void h();

	void i();
}
