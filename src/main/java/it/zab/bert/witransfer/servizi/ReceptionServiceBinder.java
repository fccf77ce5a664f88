/*
 * Binder that hands bound clients the ServizioRicezione instance passed at construction, so they
 * can call its methods directly.
 */
package it.zab.bert.witransfer.servizi;

import android.os.Binder;

public final class ReceptionServiceBinder extends Binder {
    private ServizioRicezione service;

    public ReceptionServiceBinder(ServizioRicezione service) {
        super();
        this.service = service;
    }

    public final ServizioRicezione getService() {
        return service;
    }
}
