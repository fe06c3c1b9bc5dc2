package LorsaVo.DE;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.google.api.services.tasks.model.Task;
import com.google.api.services.tasks.model.TaskList;

import java.io.IOException;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, not a test: opens MainActivity in Robolectric, the app's host here, with the stand-in
 * of the Google Tasks server running. Puts the texts of -Dremote into the stand-in under the
 * current list's name, types those of -Deintraege on the main screen, presses the sync button and
 * prints what the screen and the stand-in show. Run: mvn test -Dtest=Start -Deintraege=Milch,Brot -Dremote=Eier
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws IOException {
		GoogleTasksStandIn server = new GoogleTasksStandIn(8765);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		for(int i=0; i<activity.todolisten.size(); i++) {
			System.out.println((i==activity.aktuelleListe ? "* " : "  ") + activity.todolisten.get(i).getName());
		}
		ArrayList<Task> remote = new ArrayList<Task>();
		for(String text : System.getProperty("remote", "").split(",")) {
			if(text.isEmpty()==false) {
				remote.add(new Task().setTitle(text).setStatus("needsAction"));
			}
		}
		if(remote.isEmpty()==false) {
			server.liste(activity.getTitle().toString(), remote.toArray(new Task[0]));
		}
		for(String text : System.getProperty("eintraege", "").split(",")) {
			((EditText) activity.findViewById(R.id.text)).setText(text);
			activity.findViewById(R.id.hinzufuegen).performClick();
		}
		zeigen("Main screen before sync", activity, server);
		activity.findViewById(R.id.sync).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Message: " + ShadowToast.getTextOfLatestToast());
		zeigen("Main screen after sync", activity, server);
		server.stop();
	}

	private void zeigen(String titel, MainActivity activity, GoogleTasksStandIn server) {
		ListView liste = activity.findViewById(R.id.liste);
		System.out.println(titel + ":");
		for(int i=0; i<liste.getCount(); i++) {
			System.out.println("  " + liste.getItemAtPosition(i));
		}
		for(TaskList l : server.listen.values()) {
			System.out.println("Stand-in list " + l.getTitle() + ":");
			for(Task t : server.tasks.get(l.getId())) {
				System.out.println("  " + t.getTitle() + " (" + t.getStatus() + ")");
			}
		}
	}
}
