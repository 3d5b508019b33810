/*
 * Parses a colon-separated hour:minute:second string into milliseconds. Missing parts count as 0
 * and extra parts are ignored, so "1:02:03" gives ((1*60+2)*60+3)*1000 = 3723000. A non-numeric
 * part throws NumberFormatException.
 */
package welredex.ultralite.analyzer;

import java.util.StringTokenizer;

public class Kluge {
    public static int scanTime(String timeStr) {
        StringTokenizer st = new StringTokenizer( timeStr, ":" );
        int hour = 0;
        if (st.hasMoreTokens()) {
            String hourStr = st.nextToken();
            hour = Integer.parseInt( hourStr );
        }

        int minute = 0;
        if (st.hasMoreTokens()) {
            String minuteStr = st.nextToken();
            minute = Integer.parseInt( minuteStr );
        }

        int second = 0;
        if (st.hasMoreTokens()) {
            String secondStr = st.nextToken();
            second = Integer.parseInt( secondStr );
        }

        return ((((hour * 60) + minute) * 60) + second) * 1000;
    }
}
