/*
 * Stores the app's settings as strings in one private SharedPreferences file, with one fixed key
 * per setting. Each getter returns the stored value, or an empty string when none was saved. Each
 * saver writes its key and commits at once, so the next getter sees the saved value. Numbers and
 * choices are kept as text and must be parsed by the caller, with "" meaning unset.
 */
package LorsaVo.DE;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
	
	/**
	 * Name of the preferences file; if it is changed, settings saved under the old name are no
	 * longer read.
	 */
	private static final String APP_SHARED_PREFS = "LorsaVo.DE.Preferences"; 
	private SharedPreferences appSharedPrefs; 
	/**
	 * One editor is made in the constructor and reused by every saver; each commit() writes
	 * synchronously, and its success result is ignored.
	 */
	private SharedPreferences.Editor prefsEditor; 

	public AppPreferences(Context context){
		this.appSharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE); 
		this.prefsEditor = appSharedPrefs.edit();
	}
	
	public String getAktuelleListe() {
		// The key contains a space and must match the key in saveAktuelleListe exactly.
		return appSharedPrefs.getString("aktuelle Liste", "");
	} 
	
	public void saveAktuelleListe(String text) {
		prefsEditor.putString("aktuelle Liste", text);
		prefsEditor.commit(); 
	}
	
	public String getFarbe() {
		return appSharedPrefs.getString("farbe", "");
	} 
	
	public void saveFarbe(String text) {
		prefsEditor.putString("farbe", text);
		prefsEditor.commit(); 
	}
	
	public String getSortieren() {
		return appSharedPrefs.getString("sortieren", "");
	} 
	
	public void saveSortieren(String text) {
		prefsEditor.putString("sortieren", text);
		prefsEditor.commit(); 
	}
	
	public String getTextSize() {
		return appSharedPrefs.getString("textSize", "");
	} 
	
	public void saveTextSize(String text) {
		prefsEditor.putString("textSize", text);
		prefsEditor.commit(); 
	}
	
	public String getTheme() {
		return appSharedPrefs.getString("theme", "");
	} 
	
	public void saveTheme(String text) {
		prefsEditor.putString("theme", text);
		prefsEditor.commit(); 
	}
	
	public String getSchriftart() {
		return appSharedPrefs.getString("schriftart", "");
	} 
	
	public void saveSchriftart(String text) {
		prefsEditor.putString("schriftart", text);
		prefsEditor.commit(); 
	}
	
	public String getSprache() {
		return appSharedPrefs.getString("sprache", "");
	} 
	
	public void saveSprache(String text) {
		prefsEditor.putString("sprache", text);
		prefsEditor.commit(); 
	}
	
	/**
	 * There are five numbered list-name slots, listeName1 to listeName5, each under its own key,
	 * and no slot beyond five.
	 */
	public String getListeName1() {
		return appSharedPrefs.getString("listeName1", "");
	} 
	
	public void saveListeName1(String text) {
		prefsEditor.putString("listeName1", text);
		prefsEditor.commit(); 
	}
	
	public String getListeName2() {
		return appSharedPrefs.getString("listeName2", "");
	} 
	
	public void saveListeName2(String text) {
		prefsEditor.putString("listeName2", text);
		prefsEditor.commit(); 
	}
	
	public String getListeName3() {
		return appSharedPrefs.getString("listeName3", "");
	} 
	
	public void saveListeName3(String text) {
		prefsEditor.putString("listeName3", text);
		prefsEditor.commit(); 
	}
	
	public String getListeName4() {
		return appSharedPrefs.getString("listeName4", "");
	} 
	
	public void saveListeName4(String text) {
		prefsEditor.putString("listeName4", text);
		prefsEditor.commit(); 
	}
	
	public String getListeName5() {
		return appSharedPrefs.getString("listeName5", "");
	} 
	
	public void saveListeName5(String text) {
		prefsEditor.putString("listeName5", text);
		prefsEditor.commit(); 
	}
	
}
