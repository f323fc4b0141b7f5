/*
 * Checks the Advert setters' blanking: null, blanks and "null" in any case read back as "", while
 * "0" and padded numbers keep their exact text.
 */
package adds;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AdvertTest {

	@Test
	public void zerocheckerBlanksMissingValuesAndKeepsZeroAndOthersAsGiven() {
		Advert a = new Advert();
		a.setNot_street(null);
		a.setNot_price("  ");
		a.setNot_text("null");
		a.setNot_phone1(" NULL ");
		a.setNot_flat("0");
		a.setNot_sqTotal(" 5 ");
		assertEquals("", a.getNot_street());
		assertEquals("", a.getNot_price());
		assertEquals("", a.getNot_text());
		assertEquals("", a.getNot_phone1());
		// "0" is a real value here and must not be blanked like a missing one.
		assertEquals("0", a.getNot_flat());
		// Text that is not blank keeps its spaces; only the blank check trims.
		assertEquals(" 5 ", a.getNot_sqTotal());
	}
}
