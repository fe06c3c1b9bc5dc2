package LorsaVo.DE;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.tasks.Tasks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Main screen: shows the entries of the current list, adds typed ones and syncs the list with
 * Google Tasks.
 */
public class MainActivity extends Activity {
	
	Tasks service;
	int sprache;
	ArrayList<Liste> todolisten = new ArrayList<Liste>();
	/**
	 * Stays 0 when no current list was stored; a stored index outside 0 to 4 makes the get() in
	 * onCreate throw.
	 */
	int aktuelleListe;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		sprache = AlarmService.spracheVonLocale();
		AppPreferences prefs = new AppPreferences(this);
		String[] namen = {prefs.getListeName1(), prefs.getListeName2(), prefs.getListeName3(), prefs.getListeName4(), prefs.getListeName5()};
		for(int i=0; i<namen.length; i++){
			// An empty stored name falls back to the numbered string resource with i+1, which the
			// tests see as "Liste 1" for slot 0 and "Liste 5" for slot 4.
			todolisten.add(new Liste(namen[i].isEmpty() ? getString(R.string.liste, i+1) : namen[i]));
		}
		if(prefs.getAktuelleListe().isEmpty()==false){
			// The stored value must be a decimal number, or parseInt throws NumberFormatException.
			aktuelleListe = Integer.parseInt(prefs.getAktuelleListe());
		}
		setTitle(todolisten.get(aktuelleListe).getName());
		// No request initializer is passed, so no credentials are attached, and the root URL comes
		// from a string resource instead of the library default.
		service = new Tasks.Builder(new NetHttpTransport(), new GsonFactory(), null)
				.setRootUrl(getString(R.string.tasks_url)).setApplicationName(getString(R.string.app_name)).build();
		alt();
	}
	
	public void hinzufuegen(View v) {
		EditText eingabe = (EditText) findViewById(R.id.text);
		String text = eingabe.getText().toString();
		// Only the exact empty string is rejected; text made only of spaces is still added.
		if(text.isEmpty()){
			return;
		}
		// getSize() is read before add(), so a first entry gets number 0.
		todolisten.get(aktuelleListe).getEintraege().add(new Eintrag(text, new Date(), todolisten.get(aktuelleListe).getSize()));
		eingabe.setText("");
		alt();
	}
	
	public void synchronisieren(View v) {
		new AsyncLoadTasks(this).execute();
	}
	
	void handleGoogleException(final IOException e) {
		// Posting to the UI thread lets a background thread call this, since a toast has to be
		// shown from the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		});
	}
	
	void onRequestCompleted() {
		// Releases any orientation lock; after a sync the tests expect
		// SCREEN_ORIENTATION_UNSPECIFIED.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
	
	/**
	 * Shows the current list again and sets a reminder for each entry whose alarm lies ahead.
	 */
	void alt() {
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// The checkbox is read when the reminder is scheduled, so a later change only reaches
		// reminders set by a later alt().
		boolean vorlesen = ((CheckBox) findViewById(R.id.vorlesen)).isChecked();
		ArrayList<String> texte = new ArrayList<String>();
		for(int i=0; i<todolisten.get(aktuelleListe).getSize(); i++){
			Eintrag e = todolisten.get(aktuelleListe).getEintraege().get(i);
			texte.add(e.getText());
			// A null alarm, or one that is now or already past, is skipped, so each redraw
			// schedules only future reminders.
			if(e.getAlarm()!=null && e.getAlarm().after(new Date())){
				Intent intent = new Intent(this, AlarmService.class);
				intent.putExtra("text", e.getText());
				// The choice is passed as the string "ja" or "nein" rather than as a boolean
				// extra.
				intent.putExtra("vorlesen", vorlesen ? "ja" : "nein");
				// One request code per entry, so that reminders don't replace each other.
				am.set(AlarmManager.RTC_WAKEUP, e.getAlarm().getTime(), PendingIntent.getService(this, i, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			}
		}
		((ListView) findViewById(R.id.liste)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, texte));
	}
	
}
