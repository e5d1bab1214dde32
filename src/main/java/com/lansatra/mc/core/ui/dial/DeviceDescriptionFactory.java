/*
 * Builds the value-display descriptions used by dials and looks them up by string identifier. Each
 * description wraps a ShiftingDeviceDescription made of ShiftStep rows. It is passed to
 * MultiRangeDeviceDescription together with an array holding a ScientificDeviceDescription. The
 * shared list is built lazily on first request and reused afterwards. The identifier constants are
 * the keys for getDeviceDescription.
 */
package com.lansatra.mc.core.ui.dial;

import com.lansatra.mc.core.CorePlugin;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Image;

public class DeviceDescriptionFactory {

	public final static String PERCENTAGE = "percentage"; //$NON-NLS-1$
	public final static String TIMESPAN_MS = "time.span.ms"; //$NON-NLS-1$
	public final static String TIMESPAN_S = "time.span.s"; //$NON-NLS-1$

	public final static String BYTES = "bytes"; //$NON-NLS-1$
	public final static String SMALL_NUMBER = "small.number"; //$NON-NLS-1$

	/**
	 * Reuses the constant from ScientificDeviceDescription, so both names refer to the same
	 * identifier.
	 */
	public final static String SCIENTIFIC_NOTATION = ScientificDeviceDescription.SCIENTIFIC_NOTATION;

	public final static String TIMESPAN_NS = "time.span.ns"; //$NON-NLS-1$

	/**
	 * Time units are expressed in seconds, so multiplying by a dial's units-per-second converts a
	 * step bound into that dial's unit.
	 */
	private final static double s = 1d; // in seconds
	private final static double ms = 0.001d; // 10^-3
	private final static double us = 0.000001d; // 10^-6
	private final static double ns = 0.000000001d; // 10^-9
	private final static double minute = 60d;
	private final static double hour = 3600d;
	private final static double day = 86400d;
	private final static double week = day * 7;
	private final static double year = day * 365;
	/**
	 * GB and KB are binary multiples of 1024, while THOUSAND gives the decimal counterparts used
	 * next to them in the byte steps.
	 */
	private final static double GB = 1024d * 1024 * 1024;
	private final static double KB = 1024d;

	private final static long THOUSAND = 1000l;
	private final static long BILLION = 1000000000l;

	/**
	 * The three backgrounds are fetched once, when the class initializes, and every step that uses
	 * the same range shares them.
	 */
	public final static Image BACKGROUND_1_10 = CorePlugin.getDefault().getImage("dial_1_to_10.png"); //$NON-NLS-1$
	public final static Image BACKGROUND_10_100 = CorePlugin.getDefault().getImage("dial_10_to_100.png"); //$NON-NLS-1$
	public final static Image BACKGROUND_100_1000 = CorePlugin.getDefault().getImage("dial_100_to_1000.png"); //$NON-NLS-1$

	/**
	 * Holds the descriptions list after the first call to getDeviceDescriptions and is never
	 * replaced afterwards.
	 */
	private static List<IDeviceDescription> s_descriptions;

	public static List<IDeviceDescription> getDeviceDescriptions() {
		if (s_descriptions == null) {
			// Arrays.asList gives a fixed-size list, so callers cannot add or remove entries.
			// Lookups scan this list in this order.
			s_descriptions = Arrays.asList(new IDeviceDescription[] { 
						createByteBackground(),
						createPercentageBackground(),
						createTimeSpanBackground(
								TIMESPAN_MS, 
								THOUSAND, 
								Messages.DeviceDescriptionFactory_TIME_SPAN_MILLISECONDS_DIAL_TYPE), 
						createTimeSpanBackground(
								TIMESPAN_S, 
								s, 
								Messages.DeviceDescriptionFactory_TIME_SPAN_SECONDS_DIAL_TYPE), 
						createTimeSpanBackground(
								TIMESPAN_NS, 
								BILLION, 
								Messages.DeviceDescriptionFactory_TIME_SPAN_NANOSECONDS_DIAL_TYPE),
						createSmallNumbers(),
						new ScientificDeviceDescription()});
		}
		return s_descriptions;
	}

	/**
	 * @param identifier the id of the device description
	 * @return the device description with the given identifier, or null
	 */
	public static IDeviceDescription getDeviceDescription(String identifier, List deviceDescriptions) {
		// Returns the first entry whose identifier matches, so a duplicate later in the list is
		// never found. The identifier must be non-null because equals is called on it.
		for (Iterator it = deviceDescriptions.iterator(); it.hasNext();) {
			IDeviceDescription element = (IDeviceDescription) it.next();
			if (identifier.equals(element.getIdentifier())) {
				return element;
			}
		}
		return null;
	}

	/**
	 * @param identifier the id of the device description
	 * @return the device description with the given identifier, or null
	 */
	public static IDeviceDescription getDeviceDescription(String identifier) {
		return getDeviceDescription(identifier, getDeviceDescriptions());
	}

	/**
	 * Three steps with empty labels whose bounds grow by factors of ten (10, 100, 1000), each
	 * paired with the matching background.
	 */
	public static IDeviceDescription createSmallNumbers() {
		return new MultiRangeDeviceDescription(new ShiftingDeviceDescription(new ShiftStep[] {
				new ShiftStep("", 0, 10, 10, BACKGROUND_1_10), //$NON-NLS-1$
				new ShiftStep("", 10, 100, 100, BACKGROUND_10_100), //$NON-NLS-1$
				new ShiftStep("", 100, 1000, 1000, BACKGROUND_100_1000), //$NON-NLS-1$
				}, Messages.SemiScientificDeviceDescription_SMALL_NUMBERS_TEXT, SMALL_NUMBER, true), new IDeviceDescription[] {new ScientificDeviceDescription()});
	}

	/**
	 * unitsPerSecond scales each bound into the dial's own unit. Example: the millisecond dial
	 * passes 1000, so its 1-10 "ms" step gets 1000 * 10 * 0.001 = 10. The nanosecond dial passes
	 * one billion, so its 1-10 "ns" step also gets 10.
	 */
	public static IDeviceDescription createTimeSpanBackground(String identifier, double unitsPerSecond, String name) {
		return new MultiRangeDeviceDescription(new ShiftingDeviceDescription(new ShiftStep[] {
				new ShiftStep("ns", 0, unitsPerSecond * 10 * ns, unitsPerSecond * 10 * ns, BACKGROUND_1_10), //$NON-NLS-1$
				new ShiftStep("ns", 0, unitsPerSecond * 100 * ns, unitsPerSecond * 100 * ns, BACKGROUND_10_100), //$NON-NLS-1$
				new ShiftStep("ns", 0, unitsPerSecond * 1000 * ns, unitsPerSecond * 1000 * ns, BACKGROUND_100_1000), //$NON-NLS-1$
				new ShiftStep("us", 0, unitsPerSecond * 10 * us, unitsPerSecond * 10 * us, BACKGROUND_1_10), //$NON-NLS-1$
				new ShiftStep("us", 0, unitsPerSecond * 100 * us, unitsPerSecond * 100 * us, BACKGROUND_10_100), //$NON-NLS-1$
				new ShiftStep("us", 0, unitsPerSecond * 1000 * us, unitsPerSecond * 1000 * us, BACKGROUND_100_1000), //$NON-NLS-1$
				new ShiftStep("ms", 0, unitsPerSecond * 10 * ms, unitsPerSecond * 10 * ms, BACKGROUND_1_10), //$NON-NLS-1$
				new ShiftStep("ms", 0, unitsPerSecond * 100 * ms, unitsPerSecond * 100 * ms, BACKGROUND_10_100), //$NON-NLS-1$
				new ShiftStep("ms", 0, unitsPerSecond * 1000 * ms, unitsPerSecond * 1000 * ms, BACKGROUND_100_1000), //$NON-NLS-1$
				new ShiftStep("s", 0, unitsPerSecond * 10, unitsPerSecond * 10 * s, BACKGROUND_1_10), //$NON-NLS-1$
				new ShiftStep("s", 0, unitsPerSecond * 100, unitsPerSecond * 100 * s, BACKGROUND_10_100), //$NON-NLS-1$
				new ShiftStep("minutes", 0, unitsPerSecond * 100 * minute, unitsPerSecond * 100 * minute, BACKGROUND_10_100), //$NON-NLS-1$
				new ShiftStep("hours", 0, unitsPerSecond * 100 * hour, unitsPerSecond * 100 * hour, BACKGROUND_10_100), //$NON-NLS-1$
				new ShiftStep("days", 0, unitsPerSecond * 10 * day, unitsPerSecond * 10 * day, BACKGROUND_1_10), //$NON-NLS-1$
				new ShiftStep("weeks", 0, unitsPerSecond * 100 * week, unitsPerSecond * 100 * week, BACKGROUND_10_100), //$NON-NLS-1$
				new ShiftStep("years", 0, unitsPerSecond * 10 * year, unitsPerSecond * 10 * year, BACKGROUND_1_10),//$NON-NLS-1$
				}, name, identifier, true), new IDeviceDescription[] {new ScientificDeviceDescription()});
	}

	/**
	 * The first step spans every negative double, from negative infinity up to the negative value
	 * closest to zero. In the remaining steps the third argument grows in decimal thousands and
	 * the fourth in binary 1024s: for example, 10000 against 10240 for the first "kB" step.
	 */
	private static IDeviceDescription createByteBackground() {
		return new MultiRangeDeviceDescription(new ShiftingDeviceDescription(new ShiftStep[] {
				new ShiftStep("N/A", Double.NEGATIVE_INFINITY, -Double.MIN_VALUE, 1, BACKGROUND_1_10), //$NON-NLS-1$
				new ShiftStep("bytes", 0, 10, 10, BACKGROUND_1_10), //$NON-NLS-1$
				new ShiftStep("bytes", 0, 100, 100, BACKGROUND_10_100), //$NON-NLS-1$
				new ShiftStep("bytes", 0, 1000, 1000, BACKGROUND_100_1000), //$NON-NLS-1$
				new ShiftStep("kB", 0, 10 * THOUSAND, 10 * KB, BACKGROUND_1_10), //$NON-NLS-1$
				new ShiftStep("kB", 0, 100 * THOUSAND, 100 * KB, BACKGROUND_10_100), //$NON-NLS-1$
				new ShiftStep("kB", 0, 1000 * THOUSAND, 1000 * KB, BACKGROUND_100_1000), //$NON-NLS-1$
				new ShiftStep("MB", 0, 10 * 1000 * THOUSAND, 10 * KB * KB, BACKGROUND_1_10), //$NON-NLS-1$
				new ShiftStep("MB", 0, 100 * 1000 * THOUSAND, 100 * KB * KB, BACKGROUND_10_100), //$NON-NLS-1$
				new ShiftStep("MB", 0, 1000 * 1000 * THOUSAND, 1000 * KB * KB, BACKGROUND_100_1000), //$NON-NLS-1$
				new ShiftStep("GB", 0, 10 * 1000 * 1000 * THOUSAND, 10 * KB * KB * KB, BACKGROUND_1_10), //$NON-NLS-1$
				new ShiftStep("GB", 0, 100 * 1000 * 1000 * THOUSAND, 100 * KB * KB * KB, BACKGROUND_10_100), //$NON-NLS-1$
				new ShiftStep("GB", 0, 1000 * 1000 * 1000 * THOUSAND, 1000 * KB * KB * KB, BACKGROUND_100_1000), //$NON-NLS-1$
				new ShiftStep("TB", 0, 10 * 1000d * 1000 * 1000 * THOUSAND, 1024 * GB * 10, BACKGROUND_1_10), //$NON-NLS-1$
				new ShiftStep("TB", 0, 100 * 1000d * 1000 * 1000 * THOUSAND, 1024 * GB * 100, BACKGROUND_10_100), //$NON-NLS-1$
				new ShiftStep("TB", 0, 1000 * 1000d * 1000 * 1000 * THOUSAND, 1024 * GB * 1000, BACKGROUND_100_1000), //$NON-NLS-1$
				new ShiftStep("PB", 0, 10 * 1000d * 1000 * 1000 * 1000 * THOUSAND, 1024 * 1024 * GB * 10, BACKGROUND_1_10), //$NON-NLS-1$
				new ShiftStep("PB", 0, 100 * 1000d * 1000 * 1000 * 1000 * THOUSAND, 1024 * 1024 * GB * 100, BACKGROUND_10_100), //$NON-NLS-1$
				new ShiftStep("PB", 0, 1000 * 1000d * 1000 * 1000 * 1000 * THOUSAND, 1024 * 1024 * GB * 1000, BACKGROUND_100_1000), //$NON-NLS-1$
				}, Messages.DeviceDescriptionFactory_MEMORY_DIAL_TYPE, BYTES, true), new IDeviceDescription[] {new ScientificDeviceDescription()});
	}

	/**
	 * A single step with bound 1 and the 10-100 background.
	 */
	private static IDeviceDescription createPercentageBackground() {
		return new MultiRangeDeviceDescription(new ShiftingDeviceDescription(new ShiftStep[] {new ShiftStep("%", 0, 1, 1, BACKGROUND_10_100),//$NON-NLS-1$
		}, Messages.DeviceDescriptionFactory_PERCENT_DIAL_TYPE, PERCENTAGE, true), new IDeviceDescription[] {new ScientificDeviceDescription()});
	}


	/**
	 * Returns a new instance on every call instead of the shared one held in the list.
	 */
	public static IDeviceDescription createScientific() {
		return new ScientificDeviceDescription();
	}
}
