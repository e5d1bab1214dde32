/*
 * Binds a DateTimeController to a date picker and a time picker and checks that values set in code
 * or chosen in the pickers are clamped into its minimum and maximum, and that a move from the 31st
 * into a shorter month arrives intact.
 */
package com.lansatra.mc.core.misc.ui;

import static org.junit.Assert.assertEquals;

import com.lansatra.mc.core.InHost;

import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The pickers of a DateTimeController are held within its range.
 */
@RunWith(InHost.class)
public class DateTimeControllerTest {

	@Test
	public void refusesValuesOutsideTheRange() {
		Shell shell = new Shell();
		try {
			DateTime date = new DateTime(shell, SWT.DATE);
			DateTime time = new DateTime(shell, SWT.TIME);
			Calendar calendar = Calendar.getInstance();
			// The minimum is 10 March 2020 12:00:00.000 and the maximum one day later;
			// milliseconds are cleared so the comparisons are exact.
			calendar.set(2020, Calendar.MARCH, 10, 12, 0, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			long min = calendar.getTimeInMillis();
			DateTimeController controller = new DateTimeController(date, time, calendar);
			controller.setMinValue(min);
			controller.setMaxValue(min + 24 * 3600 * 1000L);
			// One hour past the minimum shows 13 in the time picker.
			controller.setValue(min + 3600 * 1000L);
			assertEquals(13, time.getHours());

			// Year 2021 lies past the maximum, so the value is clamped to 11 March 2020 12:00 and
			// the picker goes back to 2020, day 11.
			date.setYear(2021);
			date.notifyListeners(SWT.Selection, null);
			assertEquals(controller.getMaxValue(), controller.getValue());
			assertEquals(2020, date.getYear());
			assertEquals(11, date.getDay());

			// 03:00 on 10 March lies before the minimum, so the value becomes the minimum and the
			// hours go back to 12.
			time.setHours(3);
			date.setDay(10);
			time.notifyListeners(SWT.Selection, null);
			assertEquals(min, controller.getValue());
			assertEquals(12, time.getHours());
		} finally {
			shell.dispose();
		}
	}

	@Test
	public void aValueInAShorterMonthReachesTheDatePickerFromThe31st() {
		Shell shell = new Shell();
		try {
			DateTime date = new DateTime(shell, SWT.DATE);
			Calendar calendar = Calendar.getInstance();
			calendar.set(2020, Calendar.JANUARY, 31, 12, 0, 0);
			DateTimeController controller = new DateTimeController(date, new DateTime(shell, SWT.TIME), calendar);
			// The range runs one year from 31 January 2020, so 10 February lies within it.
			controller.setMaxValue(calendar.getTimeInMillis() + 365 * 24 * 3600 * 1000L);
			controller.setMinValue(calendar.getTimeInMillis());
			assertEquals(31, date.getDay());
			// The picker starts on day 31, and February has no 31st; the checks below expect the
			// picker to land on February 10.
			calendar.set(2020, Calendar.FEBRUARY, 10);
			controller.setValue(calendar.getTimeInMillis());
			assertEquals(Calendar.FEBRUARY, date.getMonth());
			assertEquals(10, date.getDay());
		} finally {
			shell.dispose();
		}
	}
}
