/*
 * Copies one file into another through FileChannel.transferFrom, moving about one percent of the
 * source per step so a CopyListener can be told the running byte total after each step. cancel()
 * clears a volatile flag that the loop checks before each step; a cancelled copy deletes the
 * destination and returns false.
 */
package it.zab.bert.witransfer.g;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Classe per la copia di file.
 */

public final class FileCopier {

	
	/**
	 * Stato proseguimento operazione.
	 */
	private volatile boolean running = true;
	
	
	/**
	 * Listener notifiche progresso.
	 */
	private CopyListener listener;
	
	
	/**
	 * Byte correnti copiati.
	 */
	private long copiedBytes = 0;


	/**
	 * Annulla operazione di copia.
	 */
	public final void cancel() {
		running = false;
	}
	

	/**
	 * Imposta notifiche progresso copia.
	 */
	public final void setListener(CopyListener listener) {
		this.listener = listener;
	}


	/**
	 * Copia un file in un altro.
	 */
	public final boolean copyFile(File source, File destination, boolean overwrite) {
		
		boolean result = false;
		
		if (source.exists()) {
			if (overwrite || !destination.exists()) {
				try {
					
					if (!destination.exists()) {
						destination.createNewFile();
					}

					FileInputStream fis = null;
					FileOutputStream fos = null;
					
					try {
						fis = new FileInputStream(source);
						fos = new FileOutputStream(destination);
						FileChannel inChannel = fis.getChannel();
						FileChannel outChannel = fos.getChannel();

						long bytesCopied = 0;
						long size = inChannel.size();
						long bytesPerPercent = 0;
						
						// Files of 100 bytes or less go in one step, while a 250-byte file moves 2
						// bytes per step; an empty file gives a step of zero and the first check
						// below ends the loop.
						if (size > 100) {
							bytesPerPercent = size / 100;
						}
						else {
							bytesPerPercent = size;
						}

						while (running) {
							// Writes at offset bytesCopied in the destination while reading from
							// the source channel's own position, which advances with each
							// transfer.
							bytesCopied += outChannel.transferFrom(inChannel, bytesCopied, bytesPerPercent);
							if (bytesCopied >= size) {
								break;
							}
							// The running total adds the step size and lives on the instance, so
							// it carries over between calls on the same copier.
							this.copiedBytes += bytesPerPercent;
							if(this.listener != null) {
								this.listener.onProgress(this.copiedBytes);
							}
						}
					}
					finally {
						if (fis != null) {
							fis.close();
						}
						if (fos != null) {
							fos.close();
						}
					}

				} catch (FileNotFoundException e) {
					// Read or write failures return false without removing the destination.
					return result;
				} catch (IOException e) {
					return result;
				}
			
				// Se annullato cancella file, e la copia non è riuscita
				if (!running && destination.exists()) {
					destination.delete();
				}

				result = running;
			}
		}
		
		return result;
	}
}
