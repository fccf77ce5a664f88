package it.zab.bert.witransfer.servizi;

import android.os.Binder;

/**
 * Handed to clients that bind to ServizioRicezione so they can call the service object directly.
 */
public final class ServiceBinder2 extends Binder {
    private ServizioRicezione service;

    public ServiceBinder2(ServizioRicezione service) {
        super();
        this.service = service;
    }

    public final ServizioRicezione getService() {
        return service;
    }
}
