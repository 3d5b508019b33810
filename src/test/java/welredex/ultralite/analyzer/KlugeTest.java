/*
 * Checks that Kluge.scanTime turns colon-separated hours, minutes and seconds into milliseconds,
 * dropping empty and fourth fields.
 */
package welredex.ultralite.analyzer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class KlugeTest {

  @Test
  void scansHoursMinutesSeconds() {
    // (1 * 3600 + 2 * 60 + 3) * 1000 = 3723000.
    assertEquals(3723000, Kluge.scanTime("1:02:03"));
    assertEquals(Kluge.scanTime("1:3"), Kluge.scanTime("1::3"));
    assertEquals(60000, Kluge.scanTime("0:1:0:9"));
    assertEquals(0, Kluge.scanTime(""));
    assertThrows(NumberFormatException.class, () -> Kluge.scanTime("1:x"));
  }
}
