package it.zab.bert.witransfer.f;

import it.zab.bert.witransfer.g.PauseGate;
import it.zab.bert.witransfer.servizi.TransferNotification;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

/**
 * Classe per la ricezione di dati in arrivo
 */

public final class InboundTransfer extends Transfer {

	private InputStream source, current;
	private volatile boolean paused = false;
	private volatile boolean running = true;
	private PauseGate pauseLock = new PauseGate(0);
	

	/**
	 * Costruttore
	 */
	public InboundTransfer(InputStream i) {
		source = i;
		current = source;
	}

	
	/**
	 * Ricomincia la ricezione.
	 */
	public final void resume() {
		paused = false;
		pauseLock.release();
	}

	
	/**
	 * Imposta notifiche per il progresso della ricezione.
	 */
	public final void setProgressListener(TransferNotification tn, long fileSize) {
		current = new ProgressInputStream(source, tn, fileSize);
	}

	
	/**
	 * Ricezione di un file.
	 */
	public final void receiveFile(File outputFile) throws IOException {

		// Byte in ingresso e variabili ausiliarie
		long bytesToRead = readLong();
		if (bytesToRead < 0) {
			throw new IOException("Invalid file size: " + bytesToRead);
		}
		OutputStream os = new BufferedOutputStream(new FileOutputStream(outputFile));
		int blockSize = 65536;
		byte[] b;
		
		if(bytesToRead < blockSize) {
			blockSize = (int) bytesToRead;
		}
		b = new byte[blockSize];
		
		long bytesLeft = bytesToRead;
		long bytesRead = 0;
		int bytes;

		// Legge dati e li scrive in uscita, controlla interruzioni
		try {
			while ((bytesRead < bytesToRead) && running) {
				
				// Interrompe la ricezione
				if (paused) {
					pauseLock.pause();
				}
				
				// Legge un blocco
				bytes = current.read(b, 0, blockSize);
				
				// Errore di lettura, si ferma
				if(bytes <= 0) {
					running = false;
					os.close();
					outputFile.delete();
					throw new SocketException();
				}

				// Ciclo regolare
				os.write(b, 0, bytes);
				bytesRead += (long) bytes;
				bytesLeft -= bytes;
				if(bytesLeft < blockSize) {
					blockSize = (int) bytesLeft;
				}
			}
		} finally {
			// Chiude stream output, anche se la lettura o la scrittura falliscono
			os.close();
		}
		
		if (!running) {
			// Chiude connessione se annullato
			current.close();
			// Cancella file parziale
			outputFile.delete();
		}
	}

	
	/**
	 * Interrompe la ricezione.
	 */
	public final void pause() {
		paused = true;
	}

	
	/**
	 * Ferma la ricezione.
	 */
	public final void stop() {
		running = false;
		pauseLock.release();
	}
	
	
	/**
	 * Legge un singolo byte in formato intero.
	 */
	public final int readByte() throws IOException {
		return next();
	}

	
	/**
	 * Legge un byte dall'input; la fine dello stream prima del dato atteso è un errore.
	 */
	private int next() throws IOException {
		int c = source.read();
		if (c < 0) {
			throw new EOFException();
		}
		return c;
	}

	
	/**
	 * Legge un long dall'input.
	 */
	public final long readLong() throws IOException {

		byte[] b = new byte[8];
		long total = 0, part = 0;
		b[0] = (byte) next();
		b[1] = (byte) next();
		b[2] = (byte) next();
		b[3] = (byte) next();
		b[4] = (byte) next();
		b[5] = (byte) next();
		b[6] = (byte) next();
		b[7] = (byte) next();

		for (int i = 0; i < 8; i++) {
			part = (long) b[i];
			if (i < 7) {
				if (part < 0) {
					part += 256;
				}
			}
			part = (part << (i * 8));
			total += part;
		}
		return total;
	}

	/**
	 * Ricezione di una stringa.
	 */
	public final String readString() throws IOException {

		byte[] lengthBytes = new byte[4];

		lengthBytes[0] = (byte) next();
		lengthBytes[1] = (byte) next();
		lengthBytes[2] = (byte) next();
		lengthBytes[3] = (byte) next();

		// Converte il numero di byte della stringa in intero
		int length = 0, part = 0;
		for (int i = 0; i < 4; i++) {
			part = (int) lengthBytes[i];
			if (i < 3) {
				if (part < 0) {
					part += 256;
				}
			}
			part = (part << (i * 8));
			length += part;
		}
		
		if (length < 0) {
			throw new IOException("Invalid string length: " + length);
		}
		// Cresce con i byte arrivati, non con la lunghezza dichiarata
		ByteArrayOutputStream b = new ByteArrayOutputStream();

		// Legge il numero di byte per costruire la stringa
		for (int i = 0; i < length; i++) {
			if (!running) {
				break;
			}
			b.write(next());
		}

		return new String(b.toByteArray(), "UTF-8");
	}
}
