/*
 * Subclass of the save file manager that adds no behavior of its own.
 */
package it.zab.bert.witransfer.home;

import it.zab.bert.witransfer.ActivityFileManagerSalvataggio;

public class ActivityFileManagerSalvataggioHome extends ActivityFileManagerSalvataggio {
}
