/*
 * Runs MainActivity under Robolectric to check two things. Typed text becomes a row on screen and
 * an entry of the first list, while an empty input adds nothing. List names and the current index
 * are taken from stored preferences.
 */
package LorsaVo.DE;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void fuegtGetippteEintraegeHinzuUndKeineLeeren() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		((EditText) activity.findViewById(R.id.text)).setText("Milch");
		activity.findViewById(R.id.hinzufuegen).performClick();
		((EditText) activity.findViewById(R.id.text)).setText("");
		activity.findViewById(R.id.hinzufuegen).performClick();
		ListView liste = activity.findViewById(R.id.liste);
		assertEquals(1, liste.getCount());
		assertEquals("Milch", liste.getItemAtPosition(0));
		assertEquals("Milch", activity.todolisten.get(0).getEintraege().get(0).getText());
	}

	@Test
	public void nimmtListennamenUndAktuelleListeAusDenEinstellungen() {
		AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
		prefs.saveListeName2("Einkauf");
		prefs.saveAktuelleListe("1");
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertEquals(5, activity.todolisten.size());
		assertEquals("Liste 1", activity.todolisten.get(0).getName());
		assertEquals("Einkauf", activity.todolisten.get(1).getName());
		assertEquals("Liste 5", activity.todolisten.get(4).getName());
		assertEquals(1, activity.aktuelleListe);
		// The title follows the selected index: 1 is the second slot, renamed "Einkauf" above.
		assertEquals("Einkauf", activity.getTitle());
	}
}
