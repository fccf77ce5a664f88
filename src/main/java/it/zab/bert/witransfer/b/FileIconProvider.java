/*
 * Maps file extensions to icon drawables, loading each drawable once in the constructor so that
 * getIcon is a single map lookup. Several extensions share one Drawable instance, and any
 * extension not in the map gets the generic file icon.
 */
package it.zab.bert.witransfer.b;

import android.content.Context;
import android.graphics.drawable.Drawable;

import it.zab.bertolamidev.witransfer_pro.R;

import java.util.HashMap;

/**
 * HashMap delle icone associate alle estensioni
 */
public final class FileIconProvider {

	/**
	 * Raw map from extension string to Drawable; keys are matched exactly, including case.
	 */
	private HashMap iconsByExtension;
	/**
	 * Fallback that getIcon returns for any extension without an entry, including null.
	 */
	private Drawable defaultIcon;

	/**
	 * Imposta HashMap tra una stringa con l'estensione e un oggetto di tipo
	 * Drawable (icona)
	 */
	public FileIconProvider(Context s) {
		// inizializza le icone
		iconsByExtension = new HashMap();
		// All drawables are read from resources here, once per provider; getIcon never touches
		// resources.
		defaultIcon = s.getResources().getDrawable(R.drawable.ic_file);
		Drawable mp3 = s.getResources().getDrawable(R.drawable.ic_mp3);
		Drawable video = s.getResources().getDrawable(R.drawable.ic_video);
		Drawable audio = s.getResources().getDrawable(R.drawable.ic_audio);
		Drawable immagine = s.getResources().getDrawable(R.drawable.ic_immagine);
		Drawable doc = s.getResources().getDrawable(R.drawable.ic_doc);
		Drawable docx = s.getResources().getDrawable(R.drawable.ic_docx);
		Drawable xls = s.getResources().getDrawable(R.drawable.ic_xls);
		Drawable xlsx = s.getResources().getDrawable(R.drawable.ic_xlsx);
		Drawable ppt = s.getResources().getDrawable(R.drawable.ic_ppt);
		Drawable pptx = s.getResources().getDrawable(R.drawable.ic_pptx);
		Drawable pdf = s.getResources().getDrawable(R.drawable.ic_pdf);
		Drawable txt = s.getResources().getDrawable(R.drawable.ic_txt);
		Drawable vcf = s.getResources().getDrawable(R.drawable.ic_vcf);
		Drawable jar = s.getResources().getDrawable(R.drawable.ic_jar);
		Drawable apk = s.getResources().getDrawable(R.drawable.ic_apk);
		Drawable zip = s.getResources().getDrawable(R.drawable.ic_zip);
		Drawable html = s.getResources().getDrawable(R.drawable.ic_html);
		// associa le icone all'hashmap di estensioni
		iconsByExtension.put("png", immagine);
		iconsByExtension.put("jpg", immagine);
		// Because lookups are case-sensitive, upper-case JPG needs its own key; no other
		// upper-case form is mapped, so "Png" or "Jpg" get the default icon.
		iconsByExtension.put("JPG", immagine);
		iconsByExtension.put("gif", immagine);
		iconsByExtension.put("bmp", immagine);
		iconsByExtension.put("webp", immagine);
		iconsByExtension.put("tif", immagine);
		// m4v is put again further down with the video icon; HashMap keeps the last put, so m4v
		// ends up mapped to video, not audio.
		iconsByExtension.put("m4v", audio);
		// Audio extensions share the generic audio icon, except mp3, which has its own.
		iconsByExtension.put("mp3", mp3);
		iconsByExtension.put("3ga", audio);
		iconsByExtension.put("m4a", audio);
		iconsByExtension.put("aac", audio);
		iconsByExtension.put("ts", audio);
		iconsByExtension.put("flac", audio);
		iconsByExtension.put("mid", audio);
		iconsByExtension.put("xmf", audio);
		iconsByExtension.put("mxmf", audio);
		iconsByExtension.put("rtttl", audio);
		iconsByExtension.put("rtx", audio);
		iconsByExtension.put("ota", audio);
		iconsByExtension.put("imy", audio);
		iconsByExtension.put("ogg", audio);
		iconsByExtension.put("wav", audio);
		iconsByExtension.put("wma", audio);
		iconsByExtension.put("3gp", video);
		iconsByExtension.put("webm", video);
		iconsByExtension.put("mkv", video);
		iconsByExtension.put("mp4", video);
		iconsByExtension.put("m4v", video);
		iconsByExtension.put("avi", video);
		iconsByExtension.put("mpg", video);
		iconsByExtension.put("doc", doc);
		iconsByExtension.put("docx", docx);
		iconsByExtension.put("xls", xls);
		iconsByExtension.put("xlsx", xlsx);
		iconsByExtension.put("ppt", ppt);
		iconsByExtension.put("pptx", pptx);
		iconsByExtension.put("pdf", pdf);
		// ps shares the pdf icon, just as the archive extensions below all share the zip icon.
		iconsByExtension.put("ps", pdf);
		iconsByExtension.put("txt", txt);
		iconsByExtension.put("vcf", vcf);
		iconsByExtension.put("jar", jar);
		iconsByExtension.put("apk", apk);
		iconsByExtension.put("zip", zip);
		iconsByExtension.put("rar", zip);
		iconsByExtension.put("bz2", zip);
		iconsByExtension.put("gz", zip);
		iconsByExtension.put("tar", zip);
		iconsByExtension.put("7z", zip);
		iconsByExtension.put("arj", zip);
		iconsByExtension.put("sit", zip);
		iconsByExtension.put("htm", html);
		iconsByExtension.put("html", html);
	}

	/**
	 * Ritorna un'icona per l'estensione selezionata. Se non ne trova una
	 * predefinita, ritorna l'icona predefinita
	 */
	public final Drawable getIcon(String estensione) {
		// The cast is needed because the map is raw; a missing key such as "exe" returns null and
		// falls back to the default icon.
		Drawable d = (Drawable) iconsByExtension.get(estensione);
		if (d == null) {
			return defaultIcon;
		} else {
			return d;
		}
	}
}
