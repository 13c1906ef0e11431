/*
 * Checks Countent's counting and clearing, and that getLog gives an empty oplist when the saved
 * counts are empty or cut short.
 */
package kids.Localwork;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CountentTest {

	@Test
	public void countsAddUpAndEmptyOrBadSavedCountsGiveNoEntries() {
		Countent.clear();
		Countent.add("XM11");
		Countent.add("XM11");
		assertEquals("{\"XM11\":2}", Countent.getMapData());
		Countent.clear();
		assertEquals("{}", Countent.getMapData());

		// The formatted time holds no comma, so the second comma-separated part is always the
		// oplist.
		assertEquals("\"oplist\":[]}", Countent.getLog(0L, "").split(",")[1]);
		assertEquals("\"oplist\":[]}", Countent.getLog(0L, "{\"XM11\":").split(",")[1]);
	}
}
