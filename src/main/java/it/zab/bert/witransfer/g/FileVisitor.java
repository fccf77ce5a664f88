package it.zab.bert.witransfer.g;

import java.io.File;

/**
 * Interfaccia per il visitor
 */

public interface FileVisitor {
	public void visit(File f);
}
