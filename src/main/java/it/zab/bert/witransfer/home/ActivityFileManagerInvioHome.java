/*
 * Subclass of the send file manager that adds no behavior of its own.
 */
package it.zab.bert.witransfer.home;

import it.zab.bert.witransfer.ActivityFileManagerInvio;

public class ActivityFileManagerInvioHome extends ActivityFileManagerInvio {
}
