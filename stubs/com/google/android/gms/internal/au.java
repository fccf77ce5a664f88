// Stand-in for the ad listener of the ads library.
package com.google.android.gms.internal;

import android.os.RemoteException;

public interface au {
	void a() throws RemoteException;

	void a(int errorCode) throws RemoteException;

	void b() throws RemoteException;

	void c() throws RemoteException;

	void d() throws RemoteException;

	void e() throws RemoteException;
}
