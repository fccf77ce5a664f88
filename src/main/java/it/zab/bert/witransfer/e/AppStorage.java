package it.zab.bert.witransfer.e;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class AppStorage {

	private Context context;
	
	
	/**
	 * Legge una lista di stringhe da file.
	 */
	protected final ArrayList readList(String filename) {

		DataInputStream is = null;
		ArrayList list = new ArrayList();
		int count, charsCount;

		try {

			is = new DataInputStream(new BufferedInputStream(context.openFileInput(filename + ".imp")));
			count = is.readInt();

			for (int i = 0; i < count; i++) {
				charsCount = is.readInt();
				StringBuilder builder = new StringBuilder();

				for (int j = 0; j < charsCount; j++) {
					builder.append(is.readChar());
				}

				list.add(builder.toString());
			}

			is.close();

		}
		catch (FileNotFoundException e) {
			// File non esiste, la lista è vuota
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			// Chiude il file anche dopo un errore di lettura
			try { if (is != null) is.close(); } catch (IOException e) { }
		}

		return list;
	}
	

	/**
	 * Scrive una lista di stringhe su file.
	 */
	protected final boolean writeList(String filename, ArrayList list) {

		DataOutputStream os = null;
		int listSize, stringSize;
		String appString;
		char[] chars;

		try {

			os = new DataOutputStream(new BufferedOutputStream(context.openFileOutput(filename + ".imp",Context.MODE_PRIVATE)));

			listSize = list.size();
			os.writeInt(listSize);

			for (int i = 0; i < listSize; i++) {

				appString = (String) list.get(i);
				stringSize = appString.length();
				os.writeInt(stringSize);
				chars = appString.toCharArray();

				for (int j = 0; j < stringSize; j++) {
					os.writeChar(chars[j]);
				}
			}

			os.close();
			return true;
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			// Chiude il file anche dopo un errore di scrittura
			try { if (os != null) os.close(); } catch (IOException e) { }
		}
		return false;
	}
	

	/**
	 * Costruttore
	 */
	public AppStorage(Context c) {
		// Salva contesto esterno
		context = c;
	}
	

	/**
	 * Scrive valore in settings.
	 */
	public final void setFlag(String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
	}
	
	
	/**
	 * Legge valore da settings.
	 */
	public final boolean getFlag(String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
	}
}
