/*
 * Turns a reminder intent into a status-bar notification and, when asked, hands the text to
 * ReadTheMessage to be spoken aloud. The constructor fixes a language code once from the device
 * locale. doReminderWork reads the intent's "text" and "vorlesen" extras, posts the notification,
 * and for "ja" starts the reading activity with a language-dependent prefix.
 */
package LorsaVo.DE;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.Locale;

public class AlarmService extends WakeIntentService {
	
	/**
	 * Language code for the spoken prefix; it is 1 until the constructor replaces it with the code
	 * for the locale.
	 */
	protected int sprache=1;
	
	public AlarmService() throws IOException, ClassNotFoundException{
		super("AlarmService");
		sprache=spracheVonLocale();
	}
	
	/**
	 * Maps the default locale's language to the app's codes by substring tests, checked in this
	 * order: de 0, fr 3, ru 2, es 4, pt 5, it 6, pl 7, en 1. Any other language falls back to 1,
	 * so a locale whose language is "ja" yields 1.
	 */
	static int spracheVonLocale(){
		int sprache=1;
		String locale = Locale.getDefault().getLanguage();
		  if(locale.contains("de")){
		   sprache=0;
		  }
		  else if(locale.contains("fr")){
		   sprache=3;
		  }
		  
		  else if(locale.contains("ru")){
		   sprache=2;
		  }else if(locale.contains("es")){
			   sprache=4;
		  }else if(locale.contains("pt")){
			   sprache=5;
			  }else if(locale.contains("it")){
				   sprache=6;
			  }else if(locale.contains("pl")){
				   sprache=7;
			  }else if(locale.contains("en")){
				   sprache=1;
			  }else{
				  // andere
				  sprache=1;
			  }
		  return sprache;
		  }
	
	
		
	
	
	@Override
	void doReminderWork(Intent intent) {
				
		Log.d("ALARM", "ALARM NACHRICHT =");
		Intent notificationIntent = new Intent(this, MainActivity.class);        
    	// CLEAR_TOP with SINGLE_TOP makes a tap bring an existing MainActivity forward instead of
    	// stacking a new one.
    	notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
    	
    	PendingIntent pi = PendingIntent.getActivity(this, 0,
    	        notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Bundle extras = intent.getExtras();
		String str = extras.getString("text");
		String vorlesen = extras.getString("vorlesen");
		
		Notification.Builder builder = new Notification.Builder(this);
		Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// matches() needs the whole string to be "ja", so spoken reminders skip the sound and
		// every other value plays it.
		if(vorlesen.matches("ja")==false){
			  builder.setSound(alarmSound);
			  }
		  builder.setContentIntent(pi);
		  builder.setTicker(str);
		  builder.setAutoCancel(true);
		  builder.setContentTitle(str);
		  builder.setSmallIcon(R.drawable.noteficationicon);
		  
		  // The notification posted below uses the text's hash code as its id, so a second
		  // reminder with the same text replaces the first.
		  Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		  builder.setLargeIcon(bm);
		  ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(str.hashCode(), builder.build());

		  if(vorlesen.matches("ja")){
				  String text="";
				
					// 0 gets the German prefix, every other value the English one.
					if(sprache==0)  {
					text = " Erinnerung an " + str;
					}
				
					if(sprache!=0)  {
				   	 text = " Reminder for " + str;
					}
				// The intent is sent from a service, so the NEW_TASK flag is needed for
				// startActivity to launch the reader.
				Intent mysnd = new Intent(); 
				  mysnd.setClass(AlarmService.this, ReadTheMessage.class); 
				  mysnd.putExtra("MESSAGE", text); 
				  mysnd.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				  startActivity(mysnd);
		  }
	}
	
	
}
