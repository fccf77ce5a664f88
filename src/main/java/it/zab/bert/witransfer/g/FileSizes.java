/*
 * Static helpers for file names and sizes: turning a byte count into a readable string with binary
 * units, pulling or removing an extension, adding or bumping a trailing number to make a new name,
 * listing storage roots from the output of the mount command, and reading free space with the call
 * the running API level supports.
 */
package it.zab.bert.witransfer.g;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Locale;

/**
 * Classe per la gestione delle dimensioni dei file
 */

public final class FileSizes {

	private static final DecimalFormat SIZE_FORMAT = new DecimalFormat("0.##");
	
	private static final char SEPARATOR = File.separatorChar;
	private static final double BYTES_PER_KB = Math.pow(2.0, 10.0);
	private static final double BYTES_PER_MB = Math.pow(2.0, 20.0);
	private static final double BYTES_PER_GB = Math.pow(2.0, 30.0);
	private static final double BYTES_PER_TB = Math.pow(2.0, 40.0);

	
	/**
	 * Scrive dimensione in ascii.
	 */
	public static String formatSize(double b) {
		String unit = "";

		// Each unit is 1024 times the last, so 1536 gives "1.5 KB" and 500 gives "500 byte";
		// negatives also land here, and only NaN fails every test and falls to the last branch,
		// printing "0".
		if (b < BYTES_PER_KB) {
			unit = " byte";
		}
		else if (b >= BYTES_PER_KB && b < BYTES_PER_MB) {
			b /= BYTES_PER_KB;
			unit = " KB";
		}
		else if (b >= BYTES_PER_MB && b < BYTES_PER_GB) {
			b /= BYTES_PER_MB;
			unit = " MB";
		}
		else if (b >= BYTES_PER_GB && b < BYTES_PER_TB) {
			b /= BYTES_PER_GB;
			unit = " GB";
		}
		else if (b >= BYTES_PER_TB) {
			b /= BYTES_PER_TB;
			unit = " TB";
		}
		else {
			b = 0.0;
		}

		return SIZE_FORMAT.format(b) + unit;
	}
	
	
	/**
	 * Legge estensione da file
	 */
	public static String getExtension(File f) {

		String path = f.getAbsolutePath();
		int i = path.lastIndexOf('.');
		String ext = null;

		// A dot in a folder name is no extension.
		if ((i > path.lastIndexOf(SEPARATOR))) {
			ext = path.substring(i + 1).toLowerCase(Locale.US);
		}

		return ext;
	}

	
	/**
	 * Incrementa numero di un nome file
	 */
	public final static String incrementName(String name) {

		// Traces: "photo.jpg" becomes "photo 2.jpg", "photo 2.jpg" becomes "photo 3.jpg", "notes
		// 7" becomes "notes 8", and "my file.jpg" becomes "my file 2.jpg" because "file" is not
		// all digits.
		int dot = name.lastIndexOf(".");
		int space = name.lastIndexOf(" ");
		String ext = null, number = null;
		boolean isNumber = false;
		int numberInt = 2;

		if ((dot > 0) && (dot < name.length() - 1)) {
			ext = name.substring(dot + 1);
		}

		if (space >= 0) {
			if (ext != null) {
				if (space < dot) {
					number = name.substring(space + 1, dot);
				}
			}
			else {
				number = name.substring(space + 1);
			}

			if (number != null) {
				// isNumber ends true only when the text after the space is non-empty and all
				// digits; a digit run too large for int makes parseInt throw.
				for (char c : number.toCharArray()) {
					isNumber = false;
					if ((c >= '0') && (c <= '9')) {
						isNumber = true;
					}
					else {
						break;
					}
				}
				if (isNumber) {
					numberInt = Integer.parseInt(number);
					numberInt++;
				}
			}
		}

		if (isNumber) {
			name = name.substring(0, space);
		}
		else if (ext != null) {
			name = name.substring(0, dot);
		}

		if (ext != null) {
			name = name + " " + numberInt + "." + ext;
		}
		else {
			name = name + " " + numberInt;
		}

		return name;
	}
	
	
	/**
	 * Ricerca percorsi radice
	 */
	public static String[] getExternalRoots() {
		
		String[] result = null;
		boolean externalAvailable = true;
		
		// Verifica se la memoria esterna è montata
		externalAvailable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		
		HashSet<String> externalSet = new HashSet<String>();
		
		if(externalAvailable) {
			
			// Output del comando mount
			String mountResult = "";
			
			try {
				
				// Esegue comando e cattura output
				
				ProcessBuilder pb = new ProcessBuilder();
				pb.command("mount");
				pb.redirectErrorStream(true);
				Process process = pb.start();
				// Output is read only after the process exits; any exception is printed and leaves
				// whatever was read so far, possibly nothing.
				process.waitFor();
				InputStream inputStream = process.getInputStream();
				byte[] b = new byte[1024];
				int read;
				
				while((read = inputStream.read(b)) != -1) {
					mountResult += new String(b, 0, read);
				}
				
				inputStream.close();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Analizza percorsi radice
			String[] lines = mountResult.split("\n");
			
			for(String line : lines) {
				if(!line.toLowerCase(Locale.US).contains("asec")) {
					// Keeps lines naming vold, a listed file system type and rw, then takes each
					// token starting with a slash and not naming vold as a mount point; the set
					// drops duplicates.
					if(line.matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*")) {
						String[] parts = line.split(" ");
						for(String part : parts) {
							if(part.startsWith("/")) {
								if(!part.toLowerCase(Locale.US).contains("vold")) {
									externalSet.add(part);
								}
							}
						}
					}
				}
			}
			
			Object[] externalPaths = externalSet.toArray();
			
			// Costruisce elenco percorsi radice
			result = new String[externalPaths.length + 1];
			// The root separator always comes first, then the collected paths in reverse of the
			// set's iteration order.
			result[0] = new String(File.separator);
			for(int j=externalPaths.length-1, k=1; j>=0; j--, k++)  {
				result[k] = (String) externalPaths[j];
			}
		}
		else {
			result = new String[2];
			result[0] = new String(File.separator);
			result[1] = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		
		return result;
	}


	/**
	 * Calcola spazio libero
	 */
	public final static long getFreeSpace(File f) {
		long result = 1;
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			// 2.3 o successivo
			result = f.getUsableSpace();
		}
		else {
			// 2.2 o precedente
			StatFs fs = new StatFs(f.getPath());
			// Both factors are widened to long before multiplying so large volumes do not overflow
			// int.
			result = (long) fs.getBlockSize() * (long) fs.getAvailableBlocks();
		}
		
		return result;
	}


	/**
	 * Rimuove estensione da file
	 */
	public final static String stripExtension(String name) {
		
		int length = name.length();
		int dot = name.lastIndexOf('.');
		String result = null;
		
		// A leading dot as in ".profile" or a trailing one leaves the name unchanged; "a.tar.gz"
		// becomes "a.tar".
		if((dot > 0) && (dot < (length - 1))) {
			// C'è un'estensione
			result = name.substring(0, dot);
		}
		else {
			// Non c'è estensione
			result = name;
		}
		
		return result;
	}
}
