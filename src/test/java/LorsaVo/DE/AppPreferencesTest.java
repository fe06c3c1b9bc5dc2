/*
 * Checks that values saved through one AppPreferences instance are read back by a fresh instance,
 * and that keys never saved read as empty strings rather than null.
 */
package LorsaVo.DE;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

	@Test
	public void liestGespeichertesZurueckAuchAusNeuerInstanz() {
		AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
		prefs.saveAktuelleListe("2");
		prefs.saveListeName5("Baumarkt");
		prefs.saveTheme("dunkel");
		AppPreferences neu = new AppPreferences(RuntimeEnvironment.getApplication());
		assertEquals("2", neu.getAktuelleListe());
		assertEquals("Baumarkt", neu.getListeName5());
		assertEquals("dunkel", neu.getTheme());
		// MainActivity's isEmpty() fallbacks for list names and the current list depend on this
		// empty string.
		assertEquals("", neu.getListeName1());
		assertEquals("", neu.getSprache());
	}
}
