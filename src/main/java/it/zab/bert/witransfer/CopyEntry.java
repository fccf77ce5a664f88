/*
 * Pairs one source file with the destination path it maps to.
 */
package it.zab.bert.witransfer;

import java.io.File;

public final class CopyEntry {
	public File source;
	public File destination;

	public CopyEntry() {
	}
}
