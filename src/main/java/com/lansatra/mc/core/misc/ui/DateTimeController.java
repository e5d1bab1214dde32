/*
 * Keeps a date picker and a time picker in step with one Calendar value held between a minimum and
 * a maximum. Setters change the Calendar, clamp it with floor and ceil, and write it back to the
 * pickers. User edits arrive through selection listeners, which read the pickers into the
 * Calendar, clamp it, and show a balloon warning when the entry was out of range. The minimum,
 * maximum and default all start at construction time, so until setMinValue and setMaxValue are
 * called the allowed range is that single instant. Every Calendar is a clone of the prototype and
 * shares its time zone and settings.
 */
package com.lansatra.mc.core.misc.ui;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.ToolTip;

public class DateTimeController {
	/**
	 * Gap in pixels between the bottom of the edited picker and the warning balloon.
	 */
	private static final int WARNING_MESSAGE_Y_OFFSET_FROM_CONTROL_BOTTOM = 10;
	private final DateTime m_datePicker;
	private final DateTime m_timePicker;
	private final Calendar m_minValue;
	private final Calendar m_maxValue;
	private final Calendar m_defaultValue;
	private final Calendar m_currentDateTime;
	/**
	 * The single warning balloon currently shown; null until the first warning.
	 */
	private ToolTip m_tooltip;

	/**
	 * The prototype itself is never changed. The current value keeps the prototype's time until
	 * setValue is called.
	 */
	public DateTimeController(DateTime datePicker, DateTime timePicker, Calendar calenderPrototype) {
		m_minValue = createCalender(calenderPrototype, System.currentTimeMillis()); // Set to current time as default
		m_defaultValue = createCalender(calenderPrototype, System.currentTimeMillis()); // Set to current time as default
		m_maxValue = createCalender(calenderPrototype, System.currentTimeMillis()); // Set to current time as default
		m_datePicker = datePicker;
		m_timePicker = timePicker;
		m_currentDateTime = (Calendar) calenderPrototype.clone();
		hookListeners();
	}

	/**
	 * Only a value later than the new maximum is pulled down here; the minimum is not checked
	 * again.
	 */
	public void setMaxValue(long lastDateTime) {
		m_maxValue.setTimeInMillis(lastDateTime);
		ceil();
		updatePickers();
	}

	/**
	 * floor runs before ceil, so if the minimum lies above the maximum, the maximum wins: with min
	 * 100, max 50 and time 10, floor sets 100 and ceil then sets 50.
	 */
	public void setValue(long time) {
		m_currentDateTime.setTimeInMillis(time);
		floor();
		ceil();
		updatePickers();
	}

	public long getValue() {
		return m_currentDateTime.getTimeInMillis();
	}

	public void setMinValue(long firstDateTime) {
		m_minValue.setTimeInMillis(firstDateTime);
		floor();
		updatePickers();
	}

	/**
	 * Returns to the default, which is construction time, without clamping and without any
	 * warning.
	 */
	public void reset() {
		m_currentDateTime.setTimeInMillis(m_defaultValue.getTimeInMillis());
		calenderToDateTime(m_currentDateTime, m_datePicker, m_timePicker);
	}

	public DateTime getDatePicker() {
		return m_datePicker;
	}

	public DateTime getTimePicker() {
		return m_timePicker;
	}

	public static void calenderToDateTime(Calendar cal, DateTime datePicker, DateTime timePicker) {
		// Calendar.MONTH and SWT DateTime months are both zero-based, so the value passes
		// unchanged. The date is set at once: set one field at a time, a day such as the 31st
		// would make a shorter month invalid, and the picker would ignore it.
		datePicker.setDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		timePicker.setHours(cal.get(Calendar.HOUR_OF_DAY));
		timePicker.setMinutes(cal.get(Calendar.MINUTE));
		timePicker.setSeconds(cal.get(Calendar.SECOND));
	}

	public static void dateTimeToCalender(DateTime datePicker, DateTime timePicker, Calendar calendar) {
		// Calendar.set with these six fields leaves MILLISECOND untouched, so a value of
		// 12:00:00.750 keeps its 750 ms after a picker edit.
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDay(), timePicker.getHours(),
				timePicker.getMinutes(), timePicker.getSeconds());
	}

	/**
	 * The pickers are written back after clamping so they show the corrected value, and the
	 * balloon points at the picker the user edited.
	 */
	private void validatePicker(DateTime picker) {
		updateCurrentTime();
		if (floor()) {
			showTip(picker, Messages.DateTimeController_VALUE_TOO_SMALL, createOutOfRangeMessage());
			updatePickers();
		}
		if (ceil()) {
			showTip(picker, Messages.DateTimeController_VALUE_TOO_LARGE, createOutOfRangeMessage());
			updatePickers();
		}
	}

	private void hookListeners() {
		m_datePicker.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				validatePicker(m_datePicker);
			}
		});
		m_timePicker.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				validatePicker(m_timePicker);
			}
		});
	}

	/**
	 * Arguments are passed as {0} minimum date, {1} minimum time, {2} maximum date, {3} maximum
	 * time; dates use the short style and times the default style of the default locale.
	 */
	private String createOutOfRangeMessage() {
		DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
		DateFormat tf = DateFormat.getTimeInstance();
		String fromDate = df.format(m_minValue.getTime());
		String fromTime = tf.format(m_minValue.getTime());
		String endDate = df.format(m_maxValue.getTime());
		String endTime = tf.format(m_maxValue.getTime());
		return MessageFormat.format(Messages.VALUE_MUST_BE_BETWEENVALUE_MUST_BE_BETWEEN_TEXT, fromDate, fromTime,
				endDate, endTime);

	}

	private void showTip(final Composite control, final String TITLE, final String MESSAGE) {
		// The tooltip of an earlier warning goes before the next is shown.
		if (m_tooltip != null) {
			m_tooltip.dispose();
		}
		final ToolTip tooltip = new ToolTip(control.getShell(), SWT.BALLOON | SWT.ICON_ERROR);
		m_tooltip = tooltip;
		// Centered horizontally below the control, then converted to display coordinates because
		// the balloon is placed relative to the screen, not the control.
		Point position = control.toDisplay(new Point(control.getBounds().width / 2, control.getBounds().height
				+ WARNING_MESSAGE_Y_OFFSET_FROM_CONTROL_BOTTOM));
		tooltip.setLocation(position);
		tooltip.setMessage(MESSAGE);
		tooltip.setText(TITLE);
		tooltip.setVisible(true);
	}

	private Calendar createCalender(Calendar prototype, long time) {
		Calendar calender = (Calendar) prototype.clone();
		calender.setTimeInMillis(time);
		return calender;
	}

	private void updatePickers() {
		calenderToDateTime(m_currentDateTime, m_datePicker, m_timePicker);
	}

	private void updateCurrentTime() {
		dateTimeToCalender(m_datePicker, m_timePicker, m_currentDateTime);
	}

	/* 
	 * Ceils current date to maxDate
	 * @return true if current date was ceiled
	 */
	private boolean ceil() {
		// The comparison is strict, so a value exactly equal to the maximum is left alone and
		// reported as not ceiled.
		if (m_maxValue.getTimeInMillis() < m_currentDateTime.getTimeInMillis()) {
			m_currentDateTime.setTimeInMillis(m_maxValue.getTimeInMillis());
			return true;
		}
		return false;
	}

	/* 
	 * Floors current date to minDate
	 * @return true if current date was floored
	 */
	private boolean floor() {
		// The comparison is strict, so a value exactly equal to the minimum passes unchanged.
		if (m_minValue.getTimeInMillis() > m_currentDateTime.getTimeInMillis()) {
			m_currentDateTime.setTimeInMillis(m_minValue.getTimeInMillis());
			return true;
		}
		return false;
	}

	/**
	 * Enables or disables both pickers together so the pair never gets out of step.
	 */
	public void setEnabled(boolean enabled) {
		getDatePicker().setEnabled(enabled);
		getTimePicker().setEnabled(enabled);
	}

	public long getMinValue() {
		return m_minValue.getTimeInMillis();
	}

	public long getMaxValue() {
		return m_maxValue.getTimeInMillis();
	}
}
