/*
 * Tests sync end to end. Each test starts a local Google Tasks server on port 8765 and runs
 * MainActivity, types entries and presses sync. It then inspects the server's maps, the rows on
 * screen, toasts and scheduled alarms. sync() idles the main looper, so each check runs after the
 * whole round trip, completion steps included. The reminder helper follows a synced due task
 * through the fired alarm, AlarmService, the wake lock and the notification, once with a sound and
 * once read aloud.
 */
package LorsaVo.DE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.api.client.util.DateTime;
import com.google.api.services.tasks.model.Task;
import com.google.api.services.tasks.model.TaskList;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/**
 * Sync with the stand-in of the Google Tasks server, and the reminders it brings.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

	/**
	 * One hour in milliseconds: the tests expect uploaded due and updated times to be exactly this
	 * much later than the local values.
	 */
	private static final long STUNDE = 3600000L;
	/**
	 * One day ahead, so alt() counts it as future and schedules a reminder for it.
	 */
	private final Date faellig = new Date(System.currentTimeMillis() + 24 * STUNDE);
	private GoogleTasksStandIn server;
	private MainActivity activity;

	@Before
	public void setUp() throws IOException {
		// Each test gets a new server on the same fixed port, so tearDown must stop it before the
		// next test binds again.
		server = new GoogleTasksStandIn(8765);
		// doInBackground runs at once; onPostExecute waits for the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void start(String... texte) {
		// With empty preferences the current list is index 0, named "Liste 1", and each typed text
		// is added to it in order.
		activity = Robolectric.setupActivity(MainActivity.class);
		for(String text : texte) {
			((EditText) activity.findViewById(R.id.text)).setText(text);
			activity.findViewById(R.id.hinzufuegen).performClick();
		}
	}

	/**
	 * Reads from list 0, which matches the current list because no test here stores another index.
	 */
	private Eintrag eintrag(int i) {
		return activity.todolisten.get(0).getEintraege().get(i);
	}

	private void sync() {
		activity.findViewById(R.id.sync).performClick();
		// Idling the main looper runs the work queued to it, so the dialog, toasts and redraw have
		// happened when sync() returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Finds a server list by title, taking the first match in insertion order, and returns null
	 * when no title matches.
	 */
	private List<Task> remote(String titel) {
		for(TaskList liste : server.listen.values()) {
			if(liste.getTitle().equals(titel)) {
				return server.tasks.get(liste.getId());
			}
		}
		return null;
	}

	@Test
	public void neueListeWirdHochgeladen() {
		start("Milch", "Brot");
		eintrag(0).setErledigt(true);
		eintrag(0).setWichtig(true);
		eintrag(0).setAlarm(faellig);
		sync();
		// Expected mapping for entry 0: done gives status "completed", important gives notes "!",
		// and the alarm gives a due time one hour later. Entry 1 has neither flag and no alarm, so
		// it gives "needsAction", notes "" and no due.
		List<Task> tasks = remote("Liste 1");
		assertEquals(2, tasks.size());
		assertEquals("Milch", tasks.get(0).getTitle());
		assertEquals("completed", tasks.get(0).getStatus());
		assertEquals("!", tasks.get(0).getNotes());
		assertEquals(faellig.getTime() + STUNDE, tasks.get(0).getDue().getValue());
		assertEquals(eintrag(0).getDatum().getTime() + STUNDE, tasks.get(0).getUpdated().getValue());
		assertEquals("Brot", tasks.get(1).getTitle());
		assertEquals("needsAction", tasks.get(1).getStatus());
		assertEquals("", tasks.get(1).getNotes());
		assertNull(tasks.get(1).getDue());
		// After the request the progress dialog must be closed and the orientation freed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
	}

	@Test
	public void bestehendeListeWirdZusammengefuehrtUndNeuAufgebaut() {
		// The server already holds "Liste 1": Milch matches the local entry, Eier exists only
		// remotely and Salz is remote and completed.
		String alteId = server.liste("Liste 1",
				new Task().setTitle("Milch").setStatus("completed").setNotes("!").setDue(new DateTime(faellig)),
				new Task().setTitle("Eier").setStatus("needsAction"),
				new Task().setTitle("Salz").setStatus("completed"));
		server.liste("Liste 2", new Task().setTitle("Nagel").setStatus("needsAction"));
		start("Milch");
		sync();
		// The remote Milch supplies the flags and the alarm; its due time comes back unchanged,
		// with no one-hour shift.
		assertTrue(eintrag(0).isErledigt());
		assertTrue(eintrag(0).isWichtig());
		assertEquals(faellig, eintrag(0).getAlarm());
		ListView liste = activity.findViewById(R.id.liste);
		// The rows are Milch and the remote-only Eier; the completed remote-only Salz is not taken
		// over.
		assertEquals(2, liste.getCount());
		assertEquals("Eier", liste.getItemAtPosition(1));
		// The old "Liste 1" is deleted and a new list with that title holds the two merged tasks,
		// while "Liste 2" keeps its one task.
		assertFalse(server.listen.containsKey(alteId));
		List<Task> tasks = remote("Liste 1");
		assertEquals(2, tasks.size());
		assertEquals("completed", tasks.get(0).getStatus());
		assertEquals("Eier", tasks.get(1).getTitle());
		assertEquals(1, remote("Liste 2").size());
	}

	@Test
	@Config(qualifiers = "es")
	public void ohneServerErfaehrtEsDerNutzerUndAltLaeuftNicht() {
		// The server is stopped before the activity starts, so the sync request cannot connect.
		server.stop();
		start("Milch");
		eintrag(0).setAlarm(faellig);
		sync();
		assertEquals("Connection refused", ShadowToast.getTextOfLatestToast());
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		// The "es" qualifier gives a Spanish dialog title, which shows that the title comes from a
		// localised string resource.
		assertEquals("Sincronizaci\u00f3n...", shadowOf(dialog).getTitle());
		assertFalse(dialog.isShowing());
		// The entry's alarm lies ahead, yet none is scheduled, so alt() did not run after the
		// failed sync.
		assertNull(shadowOf(activity.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
	}

	@Test
	public void fehlerBeimLesenDerAufgabenWirdGemeldet() {
		// The list is there, but its tasks can't be read.
		server.listen.put("kaputt", new TaskList().setId("kaputt").setTitle("Liste 1"));
		// The list is in listen but has no key in tasks, so reading its tasks gets a 404 from the
		// server.
		start("Milch");
		eintrag(0).setAlarm(faellig);
		sync();
		assertEquals("404 Not Found", ShadowToast.getTextOfLatestToast());
		// The list is still there, so the failed read did not go on to delete it.
		assertTrue(server.listen.containsKey("kaputt"));
		assertNull(shadowOf(activity.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
	}

	/** Sync brings a task due ahead; its alarm fires and AlarmService handles the reminder. */
	private Notification erinnerung() {
		// The synced task is due in one day; the test starts with an empty list, so this is the
		// only alarm scheduled.
		server.liste("Liste 1", new Task().setTitle("Zahnarzt").setStatus("needsAction").setDue(new DateTime(faellig)));
		sync();
		ShadowAlarmManager alarme = shadowOf(activity.getSystemService(AlarmManager.class));
		ShadowAlarmManager.ScheduledAlarm alarm = alarme.peekNextScheduledAlarm();
		// The local alarm fires at exactly the due time, without the one-hour shift seen on
		// upload.
		assertEquals(faellig.getTime(), alarm.getTriggerAtMs());
		alarme.fireAlarm(alarm);
		// Firing the alarm started the AlarmService intent, which is then handled directly through
		// its IntentService path.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildIntentService(AlarmService.class, intent).create().handleIntent();
		// The wake lock taken around the reminder work must be released once handling ends.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		List<Notification> alle = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
		assertEquals(1, alle.size());
		assertEquals("Zahnarzt", shadowOf(alle.get(0)).getContentTitle());
		return alle.get(0);
	}

	@Test
	public void erinnerungBenachrichtigtMitTon() {
		start();
		Notification n = erinnerung();
		assertEquals("Zahnarzt", n.tickerText);
		assertNotNull(n.sound);
		assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// With reading aloud off, the reminder starts no activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	@Config(qualifiers = "fr")
	public void vorlesenSprichtDieErinnerungOhneTon() {
		start();
		((CheckBox) activity.findViewById(R.id.vorlesen)).setChecked(true);
		// With reading aloud on, the notification has no sound and ReadTheMessage is started
		// instead.
		assertNull(erinnerung().sound);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ReadTheMessage.class.getName(), intent.getComponent().getClassName());
		ReadTheMessage lesen = Robolectric.buildActivity(ReadTheMessage.class, intent).setup().get();
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// The test calls onInit with SUCCESS itself, which makes ReadTheMessage speak the MESSAGE
		// extra.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(" Reminder for Zahnarzt", shadowOf(tts).getLastSpokenText());
		// The activity closed itself after the utterance ended.
		assertTrue(lesen.isFinishing());
	}
}
