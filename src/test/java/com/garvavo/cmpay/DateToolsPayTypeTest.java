/*
 * Checks two DateTools classes with the same API, the one in this package and the one in
 * ews.mobile.lushan.utils, as well as the PayType lookup. runMain swaps System.out for an
 * in-memory stream so that each DateTools.main printout can be counted line by line.
 */
package com.garvavo.cmpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Date;

import org.junit.Test;

public class DateToolsPayTypeTest {

	/**
	 * The old stream is restored in finally, so a failing main cannot leave later tests writing
	 * into the buffer. Splitting on \n drops trailing empty strings, so a final newline adds no
	 * extra element.
	 */
	private static String[] runMain(Runnable main) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			main.run();
		} finally {
			System.setOut(old);
		}
		return out.toString("UTF-8").split("\n");
	}

	@Test
	public void bothDateToolsGiveDaysAndWeekdays() throws Exception {
		// 2024-03-03 是星期日，2024-03-04 是星期一
		Date sun = DateTools.parseDate("2024-03-03", "yyyy-MM-dd");
		assertEquals("3日  星期日", DateTools.getDayAndOfWeek(sun));
		// Adds 86400000 ms, one day, to the parsed Sunday, so the Chinese year-month-day pattern
		// shows the next day.
		assertEquals("2024年03月04日", DateTools.dateFormat(new Date(sun.getTime() + 86400000L), DateTools.PATTERN_YEAR_MONTH_DAY_CN));
		// Text that does not fit the pattern yields null rather than an exception.
		assertNull(DateTools.parseDate("3/3", "yyyy-MM-dd"));
		Date mon = ews.mobile.lushan.utils.DateTools.parseDate("2024年03月04日", ews.mobile.lushan.utils.DateTools.PATTERN_YEAR_MONTH_DAY_CN);
		assertEquals("4日  星期一", ews.mobile.lushan.utils.DateTools.getDayAndOfWeek(mon));
		// A null input also gives null.
		assertNull(ews.mobile.lushan.utils.DateTools.parseDate(null, "yyyy"));

		String[] lines = runMain(new Runnable() {
			public void run() {
				DateTools.main(new String[0]);
			}
		});
		assertEquals(32, lines.length);
		// Line index 1 of this package's printout names a weekday. Line index 31 of the other
		// class's printout is a day of the month followed by 日.
		assertEquals(true, lines[1].matches("getDayCn\\(calendar.getTime\\(\\)\\) = 星期."));
		lines = runMain(new Runnable() {
			public void run() {
				ews.mobile.lushan.utils.DateTools.main(new String[0]);
			}
		});
		assertEquals(32, lines.length);
		assertEquals(true, lines[31].matches("getDayCn\\(calendar.getTime\\(\\)\\) = \\d+日"));
	}

	@Test
	public void payTypeByValue() {
		assertEquals(PayType.ZFB, PayType.get(2));
		assertEquals("手机支付", PayType.get(3).CN());
		// An unknown value and a null value both map to ERR instead of throwing.
		assertEquals(PayType.ERR, PayType.get(9));
		assertEquals(PayType.ERR, PayType.get(null));
		// toString renders JSON, with the value as a quoted string.
		assertEquals("{\"value\":\"1\",\"cn\":\"翼支付\"}", PayType.YZF.toString());
	}
}
