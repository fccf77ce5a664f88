/*
 * Relays ad events from an adapter to the au listener it holds, through two sets of entry points:
 * e, c, a(int), d, a and b, and the @Override methods f, b(int), g, i and h. Each method calls c.i
 * and c.d with a message, then makes one listener call. A RemoteException from that call is caught
 * and passed to c.b, so it never reaches the adapter. The two sets pair up on the same listener
 * calls (c and f both call b(), a(int) and b(int) both call a(int)), and only e has no twin.
 */
package com.google.android.gms.ads.b;

import android.os.RemoteException;
import android.support.v4.a.c;

import com.google.android.gms.internal.au;

public class d implements f {
   /**
    * Set once in the constructor and never replaced; if it is null, every method throws a
    * NullPointerException, since only RemoteException is caught.
    */
   private final au a;

   public d(au listener) {
      this.a = listener;
   }

   public void e() {
      c.i("onAdClicked must be called on the main UI thread.");
      c.d("Adapter called onAdClicked.");

      try {
         // Only the failure of this call is absorbed; the c.i and c.d calls above run outside the
         // try.
         this.a.a();
      } catch (RemoteException e) {
         c.b("Could not call onAdClicked.", e);
      }

   }

   public void c() {
      c.i("onAdClosed must be called on the main UI thread.");
      c.d("Adapter called onAdClosed.");

      try {
         this.a.b();
      } catch (RemoteException e) {
         c.b("Could not call onAdClosed.", e);
      }

   }

   public void a(int errorCode) {
      c.i("onAdFailedToLoad must be called on the main UI thread.");
      // The message differs from b(int): errorCode 3 gives "with error. 3" here and "with error
      // 3." there.
      c.d("Adapter called onAdFailedToLoad with error. " + errorCode);

      try {
         this.a.a(errorCode);
      } catch (RemoteException e) {
         c.b("Could not call onAdFailedToLoad.", e);
      }

   }

   public void d() {
      c.i("onAdLeftApplication must be called on the main UI thread.");
      c.d("Adapter called onAdLeftApplication.");

      try {
         this.a.c();
      } catch (RemoteException e) {
         c.b("Could not call onAdLeftApplication.", e);
      }

   }

   public void a() {
      c.i("onAdLoaded must be called on the main UI thread.");
      c.d("Adapter called onAdLoaded.");

      try {
         this.a.e();
      } catch (RemoteException e) {
         c.b("Could not call onAdLoaded.", e);
      }

   }

   public void b() {
      c.i("onAdOpened must be called on the main UI thread.");
      c.d("Adapter called onAdOpened.");

      try {
         this.a.d();
      } catch (RemoteException e) {
         c.b("Could not call onAdOpened.", e);
      }

   }

   /**
    * Same listener call as c(), so both entry points lead to b() on the listener.
    */
   @Override
   public void f() {
      c.i("onAdClosed must be called on the main UI thread.");
      c.d("Adapter called onAdClosed.");

      try {
         this.a.b();
      } catch (RemoteException e) {
         c.b("Could not call onAdClosed.", e);
      }

   }

   @Override
   public void b(int errorCode) {
      c.i("onAdFailedToLoad must be called on the main UI thread.");
      c.d("Adapter called onAdFailedToLoad with error " + errorCode + ".");

      try {
         this.a.a(errorCode);
      } catch (RemoteException e) {
         c.b("Could not call onAdFailedToLoad.", e);
      }

   }

   @Override
   public void g() {
      c.i("onAdLeftApplication must be called on the main UI thread.");
      c.d("Adapter called onAdLeftApplication.");

      try {
         this.a.c();
      } catch (RemoteException e) {
         c.b("Could not call onAdLeftApplication.", e);
      }

   }

   @Override
   public void i() {
      c.i("onAdLoaded must be called on the main UI thread.");
      c.d("Adapter called onAdLoaded.");

      try {
         this.a.e();
      } catch (RemoteException e) {
         c.b("Could not call onAdLoaded.", e);
      }

   }

   @Override
   public void h() {
      c.i("onAdOpened must be called on the main UI thread.");
      c.d("Adapter called onAdOpened.");

      try {
         this.a.d();
      } catch (RemoteException e) {
         c.b("Could not call onAdOpened.", e);
      }

   }
}
