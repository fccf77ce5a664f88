/*
 * Finds the local address to use while Wi-Fi or the access point is on, and toggles the access
 * point on a background thread. When more than one usable address exists, findAddress works out
 * once which interfaces keep an address with Wi-Fi and the access point off. It saves their names
 * through the inherited readList/writeList under a key chosen by the mobile-data state, and from
 * then on leaves them out. During that probe a progress dialog is posted through the optional
 * handler, and ShowConfigProgressTask stores it in progressDialog so the probe can cancel it.
 */
package it.zab.bert.witransfer.hotspot;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.os.Handler;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class HotspotClient extends HotspotController {

	ProgressDialog progressDialog;
	boolean ready = true;
	Context context;
	private Handler handler;

	public HotspotClient(Context context) {
		super(context);
		this.context = context;
	}

	public HotspotClient(Context context, Handler handler) {
		super(context);
		this.handler = handler;
		this.context = context;
	}

	/**
	 * Returns null when neither radio is on or no address qualifies. The probe blocks the caller
	 * for three seconds of sleeps plus the radio state waits. Example: addresses on ifA and ifB;
	 * with the radios off only ifB keeps one, so "ifB" is saved, removed from the first map, and
	 * ifA's address is returned.
	 */
	private InetAddress findAddress(String prefKey) {
		final HashMap localAddresses;
		Iterator ifaces;

		if (isWifiEnabled() || isHotspotEnabled()) {
			localAddresses = getLocalAddresses();
			if (localAddresses.size() == 1) {
				return (InetAddress) ((Map.Entry) localAddresses.entrySet().iterator().next()).getValue();
			} else if (localAddresses.size() > 1) {
				ArrayList savedIfaces = this.readList(prefKey);
				ifaces = null;
				if (savedIfaces != null) {
					// Questo è stato già recuperato
					// Leggo da preferenze
					ifaces = savedIfaces.iterator();
				}
				if (ifaces != null && ifaces.hasNext()) {
					// Qui l'interfaccia è stata esplicitamente scelta
					// e salvata

					while (ifaces.hasNext()) {
						String iface;
						iface = (String) ifaces.next();
						localAddresses.remove(iface);
					}
					return (InetAddress) localAddresses.values().iterator().next();
				} else {
					// Non ho idea su quale iterfaccia spedire. Avvio
					// la procedura.

					if (handler != null) {
						handler.post(new ShowConfigProgressTask(this));
					}

					boolean isWifi = isWifiEnabled();
					boolean isAp = isHotspotEnabled();
					WifiConfiguration apconfig = null;

					if (isWifi)
						setWifiEnabled(false);
					if (isAp) {
						apconfig = getApConfiguration();
						setHotspotEnabled(false);
					}
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					// Indirizzi rimasti con Wi-Fi e AP spenti
					HashMap remainingAddresses = getLocalAddresses();
					// A list is written only when exactly one address survives; otherwise nothing
					// is saved and the next call probes again.
					if (remainingAddresses.size() == 1) {
						// Se c'è solo un address o non ci dovevo arrivare
						// o non mi interessa
						ifaces = remainingAddresses.keySet().iterator();
						ArrayList<String> interfacce = new ArrayList<String>();
						while (ifaces.hasNext())
							interfacce.add((String) ifaces.next());
						if (interfacce.size() > 0)
							this.writeList(prefKey, interfacce);
					}
					// Puts the radios back in their earlier states, reusing the access point
					// configuration read before it was switched off.
					if (isWifi) {
						setHotspotEnabled(false);
						setWifiEnabled(true);
					}
					if (!isAp)
						setHotspotEnabled(isAp);
					else if (apconfig != null)
						setHotspotEnabled(apconfig, isAp);
					else
						setHotspotEnabled(isAp);

					if (handler != null) {
						if (progressDialog != null) {
							progressDialog.cancel();
						}
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					for (final Object iface : readList(prefKey)) {
						localAddresses.remove(iface);
					}
					return (InetAddress) localAddresses.values().iterator().next();
				}
			}
		}
		return null;
	}

	public final boolean hasAddress() {
		return getAddress() != null;
	}

	public final InetAddress getAddress() {
		if (isMobileDataEnabled()) {
			return findAddress("D_D_CHIU_ME");
		} else {
			return findAddress("D_D_CHIU_MD");
		}
	}

	/* Utilizzare toggleHotspot() per attivare il wi-fi o il suo ap */

	public final void toggleHotspot() {
		// A call while a toggle thread is still running does nothing; ToggleWifiTask sets ready
		// back to true when it ends.
		if (ready) {
			ready = false;
			new Thread(new ToggleWifiTask(this)).start();
		}
	}
}
