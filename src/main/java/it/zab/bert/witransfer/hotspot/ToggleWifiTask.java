package it.zab.bert.witransfer.hotspot;

/**
 * Runs on its own thread because each enable or disable call can wait about 5 s. If the AP is on,
 * it is turned off and Wi-Fi is restored when the flag says it was on. Otherwise Wi-Fi is turned
 * off and the AP is started.
 */
final class ToggleWifiTask implements Runnable {

	private HotspotClient owner;

	ToggleWifiTask(HotspotClient owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (this.owner.isHotspotEnabled()) {

			// Spengo AP e ripristino wifi se era abilitato
			this.owner.setHotspotEnabled(false);
			if (this.owner.getFlag("WIFI_WAS_ENABLED"))
				this.owner.setWifiEnabled(true);

		} else {
			// Spengo Wi-Fi e nel caso salvo settaggio nelle preferenze
			boolean wasWifiEnabled = this.owner.isWifiEnabled();
			if (wasWifiEnabled)
				this.owner.setWifiEnabled(false);
			// Saved before the AP starts so the next toggle knows whether to turn Wi-Fi back on.
			this.owner.setFlag("WIFI_WAS_ENABLED", wasWifiEnabled);
			this.owner.setHotspotEnabled(true);
		}
		this.owner.ready = true;
	}
}
