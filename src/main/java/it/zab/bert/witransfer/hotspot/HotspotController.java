/*
 * Wraps WifiManager and ConnectivityManager, reaching the access-point and mobile-data calls
 * through reflection, and lists usable addresses per network interface. Each setter makes the
 * platform call, then polls the matching state every 100 ms for up to 50 rounds before returning,
 * so callers block for up to about five seconds. Reflection failures are printed and turned into
 * false or null rather than thrown. The constructor caches the access-point state codes and the
 * current access-point configuration that the one-argument setHotspotEnabled reuses.
 */
package it.zab.bert.witransfer.hotspot;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;

import it.zab.bert.witransfer.e.AppStorage;

public class HotspotController extends AppStorage {

	private WifiManager wifiManager;
	private ConnectivityManager connectivityManager;
	/**
	 * Fallback state codes, replaced by the constructor when the platform fields are found; being
	 * static, the values read by one instance serve every instance.
	 */
	private static int wifiApStateDisabled = 1;
	private static int wifiApStateEnabled = 3;
	private String label;
	/**
	 * Configuration passed by setHotspotEnabled(boolean); filled from the platform here, or with
	 * an open default on first use if it is still null.
	 */
	private WifiConfiguration apConfig;

	public HotspotController(Context context) {
		super(context);
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		label = null;
		// Reflection a parte
		try {
			// The three reads whose results are dropped still end the block with
			// NoSuchFieldException when a field is missing; since the reads run in order, a
			// missing DISABLING field leaves both cached codes at their defaults and apConfig
			// null.
			wifiManager.getClass().getField("WIFI_AP_STATE_DISABLING").getInt(wifiManager);
			wifiApStateDisabled = wifiManager.getClass().getField("WIFI_AP_STATE_DISABLED").getInt(wifiManager);
			wifiManager.getClass().getField("WIFI_AP_STATE_ENABLING").getInt(wifiManager);
			wifiApStateEnabled = wifiManager.getClass().getField("WIFI_AP_STATE_ENABLED").getInt(wifiManager);
			wifiManager.getClass().getField("WIFI_AP_STATE_FAILED").getInt(wifiManager);
			apConfig = (WifiConfiguration) wifiManager.getClass().getMethod("getWifiApConfiguration").invoke(wifiManager);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps each interface name to one address that is neither loopback, link-local nor the
	 * wildcard; an interface with several such addresses keeps the last one enumerated. On
	 * SocketException the addresses gathered so far are returned, possibly none.
	 */
	public static HashMap getLocalAddresses() {
		HashMap map;
		map = new HashMap();
		try {
			Enumeration networkInterfaces = NetworkInterface.getNetworkInterfaces();
			while (networkInterfaces.hasMoreElements()) {
				NetworkInterface ni = (NetworkInterface) networkInterfaces.nextElement();
				Enumeration inetAddresses = ni.getInetAddresses();
				while (inetAddresses.hasMoreElements()) {
					InetAddress address;
					address = (InetAddress) inetAddresses.nextElement();
					if (!address.isLoopbackAddress()) {
						if (!address.isLinkLocalAddress()) {
							if (!address.isAnyLocalAddress()) {
								map.put(ni.getName(), address);
							}
						}

					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return map;
	}

	public final boolean setHotspotEnabled(WifiConfiguration apConfiguration, boolean enabled) {
		boolean retval = false;
		try {
			// A null configuration is replaced by an open network with no key management, named
			// after the device model: a model X gives the SSID "X Ap".
			if (apConfiguration == null) {
				apConfiguration = new WifiConfiguration();
				apConfiguration.SSID = Build.MODEL + " " + "Ap";
				apConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
				apConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				apConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.NONE);
			}
			Method setWifiApEnabled = wifiManager.getClass().getMethod("setWifiApEnabled",
					WifiConfiguration.class, boolean.class);
			Object[] args = {
					apConfiguration, Boolean.valueOf(enabled)
			};

			// The result is what the platform call returned, not whether the wanted state was
			// reached; a reflection failure leaves it false.
			retval = (Boolean) setWifiApEnabled.invoke(wifiManager, args);
			int waitTimer = 50;
			boolean waitFlag = true;

			/* Esegue il while fino a che setWifiApEnabled
			 * non è andato in getWifiApState sullo stato
			 * desiderato (up o down)*/

			while (waitTimer > 0 && waitFlag) {
				if (enabled) {
					waitFlag = ((Integer) wifiManager.getClass().getMethod("getWifiApState")
							.invoke(wifiManager)).intValue() != wifiApStateEnabled;

				} else {
					waitFlag = ((Integer) wifiManager.getClass().getMethod("getWifiApState")
							.invoke(wifiManager)).intValue() != wifiApStateDisabled;
				}
				Thread.sleep(100);
				waitTimer--;
			}

		} catch (InterruptedException e1) {
			e1.printStackTrace();

		} catch (IllegalArgumentException e) {
			e.printStackTrace();

		} catch (IllegalAccessException e) {
			e.printStackTrace();

		} catch (InvocationTargetException e) {
			e.printStackTrace();

		} catch (NoSuchMethodException e) {
			e.printStackTrace();

		}
		return retval;
	}

	/**
	 * The Boolean is unboxed, so a null argument throws NullPointerException. It polls
	 * getWifiState like the access-point setters, and an interrupt during the wait returns at once
	 * with the platform result.
	 */
	public final boolean setWifiEnabled(Boolean enabled) {
		boolean retval = wifiManager.setWifiEnabled(enabled);
		int waitTimer = 50;
		boolean waitFlag = true;
		while (true) {
			if (waitTimer > 0 && waitFlag) {
				try {
					if (enabled) {
						if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
							waitFlag = true;
						} else {
							waitFlag = false;
						}
					} else {
						if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_DISABLED) {
							waitFlag = true;
						} else {
							waitFlag = false;
						}
					}

					Thread.sleep(100);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
					return retval;
				}
			} else {
				return retval;
			}
			waitTimer--;
		}
	}

	public final boolean setHotspotEnabled(boolean enabled) {
		boolean retval = false;
		try {
			// Unlike the two-argument form, the default built here is kept in apConfig and reused
			// by later calls.
			if (apConfig == null) {
				apConfig = new WifiConfiguration();
				apConfig.SSID = Build.MODEL + " " + "Ap";
				apConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
				apConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				apConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.NONE);
			}
			Method setWifiApEnabled = wifiManager.getClass().getMethod("setWifiApEnabled",
					WifiConfiguration.class, boolean.class);
			Object[] args = {
					apConfig, Boolean.valueOf(enabled)
			};

			retval = (Boolean) setWifiApEnabled.invoke(wifiManager, args);
			int waitTimer = 50;
			boolean waitFlag = true;

			/* Esegue il while fino a che setWifiApEnabled
			 * non è andato in getWifiApState sullo stato
			 * desiderato (up o down)*/

			while (waitTimer > 0 && waitFlag) {
				if (enabled) {
					waitFlag = ((Integer) wifiManager.getClass().getMethod("getWifiApState")
							.invoke(wifiManager)).intValue() != wifiApStateEnabled;

				} else {
					waitFlag = ((Integer) wifiManager.getClass().getMethod("getWifiApState")
							.invoke(wifiManager)).intValue() != wifiApStateDisabled;
				}
				Thread.sleep(100);
				waitTimer--;
			}

		} catch (InterruptedException e1) {
			e1.printStackTrace();

		} catch (IllegalArgumentException e) {
			e.printStackTrace();

		} catch (IllegalAccessException e) {
			e.printStackTrace();

		} catch (InvocationTargetException e) {
			e.printStackTrace();

		} catch (NoSuchMethodException e) {
			e.printStackTrace();

		}
		return retval;
	}

	/**
	 * Returns null when the reflective method is missing or its call fails.
	 */
	public final WifiConfiguration getApConfiguration() {
		WifiConfiguration retval = null;
		try {
			Method getWifiApConfiguration = wifiManager.getClass()
					.getMethod("getWifiApConfiguration");
			retval = (WifiConfiguration) getWifiApConfiguration.invoke(wifiManager);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();

		} catch (IllegalAccessException e) {
			e.printStackTrace();

		} catch (InvocationTargetException e) {
			e.printStackTrace();

		} catch (NoSuchMethodException e) {
			e.printStackTrace();

		}
		return retval;
	}

	public final boolean isWifiEnabled() {
		return wifiManager.isWifiEnabled();
	}

	/**
	 * False both when the access point is off and when the reflective call fails.
	 */
	public final boolean isHotspotEnabled() {
		boolean retval = false;

		try {
			Method isWifiApEnabled = wifiManager.getClass().getMethod("isWifiApEnabled");
			if ((Boolean) isWifiApEnabled.invoke(wifiManager)) {
				retval = true;
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();

		} catch (IllegalAccessException e) {
			e.printStackTrace();

		} catch (InvocationTargetException e) {
			e.printStackTrace();

		} catch (NoSuchMethodException e) {
			e.printStackTrace();

		}
		return retval;
	}

	/**
	 * Any reflection failure reads as disabled, which makes HotspotClient use the other
	 * saved-interface key.
	 */
	public final boolean isMobileDataEnabled() {
		boolean retval = false;

		try {
			Method getMobileDataEnabled = connectivityManager.getClass()
					.getMethod("getMobileDataEnabled");
			if ((Boolean) getMobileDataEnabled.invoke(connectivityManager)) {
				retval = true;
			}

		} catch (IllegalArgumentException e) {
			e.printStackTrace();

		} catch (IllegalAccessException e) {
			e.printStackTrace();

		} catch (InvocationTargetException e) {
			e.printStackTrace();

		} catch (NoSuchMethodException e) {
			e.printStackTrace();

		}
		return retval;
	}
}
