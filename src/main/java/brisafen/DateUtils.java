package brisafen;

import java.sql.Date;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * Date utilities
 */
public class DateUtils {

	public static final int DAYS_IN_MONTH_31 = 31;

	public static final int DAYS_IN_MONTH_30 = 30;

	public static final int DAYS_IN_MONTH_29 = 29;

	public static final int DAYS_IN_MONTH_28 = 28;

	public static final int MONTHS_IN_YEAR = 12;

	public static final int DEFAULT_YEAR_OFFSET = 10;

	/**
	 * Number of days in given month of given year
	 * 
	 * @param month
	 *            Month
	 * @param year
	 *            Year
	 * @return Number of days
	 */
	public static int calculateDaysInMonth(int month, int year) {
		// Thirty-one covers the remaining months and also any value outside 1..12, e.g. 0 or 13.
		int numOfDays = DAYS_IN_MONTH_31;
		boolean leapDay = false;

		// Gregorian leap rule: 2024 and 2000 are leap years, 1900 is not.
		if (year % 4 == 0) {
			if ((year % 100 == 0) && (year % 400 != 0)) {
				leapDay = false;
			} else {
				leapDay = true;
			}
		}

		switch (month) {
			case 4:
			case 6:
			case 9:
			case 11: {
				numOfDays = DAYS_IN_MONTH_30;
				break;
			}
			case 2: {
				numOfDays = leapDay ? DAYS_IN_MONTH_29 : DAYS_IN_MONTH_28;
				break;
			}
		}
		return numOfDays;
	}

	/**
	 * Get Date from day, month and year
	 * 
	 * @param day
	 *            Day
	 * @param month
	 *            Month
	 * @param year
	 *            Year
	 * @return Date
	 */
	public static Date getDateFromDayMonthYear(int day, int month, int year) {
		// Builds e.g. "2024-3-5". Date.valueOf needs a four-digit year, month 1..12 and day 1..31.
		// Otherwise it throws IllegalArgumentException. A day past the month end, e.g. Feb 30,
		// rolls into the next month, so callers clamp with validateDay first.
		String strDate = Integer.toString(year) + "-" + Integer.toString(month) + "-" + Integer.toString(day);
		return Date.valueOf(strDate);
	}

	/**
	 * Get day from Date
	 * 
	 * @param date
	 *            Date
	 * @return Day
	 */
	public static int getDayFromDate(Date date) {
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(date);
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Get month from Date
	 * 
	 * @param date
	 *            Date
	 * @return Month
	 */
	public static int getMonthFromDate(Date date) {
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(date);
		// Calendar.MONTH is zero-based. Every month in this class is 1..12.
		return cal.get(Calendar.MONTH) + 1;
	}

	/**
	 * Get year from Date
	 * 
	 * @param date
	 *            Date
	 * @return Year
	 */
	public static int getYearFromDate(Date date) {
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(date);
		return cal.get(Calendar.YEAR);
	}

	/**
	 * Returns first day of current month
	 * 
	 * @return Current date
	 */
	public static Date getFirstDayOfCurrentMonth() {
		GregorianCalendar cal = new GregorianCalendar();
		// Only the day field changes, so the returned millis keep the current time of day.
		cal.set(Calendar.DAY_OF_MONTH, 1);

		return new Date(cal.getTimeInMillis());
	}

	/**
	 * Returns last day of current month
	 * 
	 * @return Current date
	 */
	public static Date getLastDayOfCurrentMonth() {
		GregorianCalendar cal = new GregorianCalendar();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		cal.set(Calendar.DAY_OF_MONTH, calculateDaysInMonth(month, year));

		return new Date(cal.getTimeInMillis());
	}

	/**
	 * Validate day based on month and year, if day is grater then day in month, then set last day in month
	 * 
	 * @param day
	 *            Day
	 * @param month
	 *            Month
	 * @param year
	 *            Year
	 * @return Day
	 */
	public static int validateDay(int day, int month, int year) {
		int maxDay = calculateDaysInMonth(month, year);
		// Only clamps downwards from above. A day below 1 is returned unchanged.
		return (day > maxDay) ? maxDay : day;
	}

	/**
	 * Validate day from date
	 * 
	 * @param date
	 *            Date to validate
	 * @return Day
	 */
	public static int validateDay(Date date) {
		return validateDay(getDayFromDate(date), getMonthFromDate(date), getYearFromDate(date));
	}

	/**
	 * Add years + date
	 * 
	 * @param d
	 *            Date
	 * @param years
	 *            Years to add
	 * @return New date
	 */
	public static Date addYears(Date d, int years) {
		int year = years + getYearFromDate(d);
		// The day is clamped against the target year, e.g. 2024-02-29 plus one year gives
		// 2025-02-28.
		return getDateFromDayMonthYear(validateDay(getDayFromDate(d), getMonthFromDate(d), year), getMonthFromDate(d), year);
	}

	/**
	 * Add months + date
	 * 
	 * @param d
	 *            Date
	 * @param months
	 *            Months to add
	 * @return New date
	 */
	public static Date addMonths(Date d, int months) {
		int month = getMonthFromDate(d);
		int year = getYearFromDate(d);
		int day = getDayFromDate(d);

		// work with zero-based months so that December stays in its own year
		year += Math.floorDiv(month + months - 1, MONTHS_IN_YEAR);
		// e.g. January with -1: floorDiv(-1, 12) is -1 and floorMod is 11, giving December of the
		// previous year.
		month = Math.floorMod(month + months - 1, MONTHS_IN_YEAR) + 1;

		// Jan 31 plus one month gives Feb 28, or Feb 29 in a leap year.
		day = validateDay(day, month, year);
		return getDateFromDayMonthYear(day, month, year);
	}

	/**
	 * Add days + date
	 * 
	 * @param d
	 *            Date
	 * @param days
	 *            Days to add
	 * @return New date
	 */
	public static Date addDays(Date d, int days) {
		int dayMax;
		int month = getMonthFromDate(d);
		int year = getYearFromDate(d);
		int day = getDayFromDate(d) + days;

		// Walks forward a month at a time, e.g. Jan 30 + 5 gives day 35, minus 31 is Feb 4.
		while (day > (dayMax = calculateDaysInMonth(month, year))) {
			day = day - dayMax;
			if (++month > MONTHS_IN_YEAR) {
				month = 1;
				year += 1;
			}
		}
		// Walks back, e.g. Mar 1 - 1 gives day 0, then February adds 28 to give Feb 28.
		while (day < 1) {
			if (--month < 1) {
				month = MONTHS_IN_YEAR;
				year -= 1;
			}
			day = day + calculateDaysInMonth(month, year);
		}
		return getDateFromDayMonthYear(day, month, year);
	}

	/**
	 * Creates vector with numbers from "from" to "to" 
	 * in string format, eg. 01, 02, 03 etc.
	 * @param from
	 * @param to
	 * @return vector
	 */
	public static Vector<?> createSequence(int from, int to) {

		Vector<String> result = new Vector<String>();

		// Returns an empty vector when from > to. Values below 10 get a leading zero;
		// Integer.valueOf later parses "05" back to 5.
		for (Integer i = from; i <= to; i++) {
			if (i < 10) {
				result.add("0" + i.toString());
			} else {
				result.add(i.toString());
			}
		}

		return result;
	}

	/**
	 * Days combo box (1-31,01-31), setting selDay. This combo belongs to month
	 * and year.
	 * 
	 * @param selDay
	 * @param month
	 * @param year
	 * @return combo box
	 */
	public static JComboBox createDayCBox(int selDay, JComboBox month, JComboBox year) {
		int numOfDays = DAYS_IN_MONTH_31;
		if (month.getItemCount() != 0 && year.getItemCount() != 0) {
			// Parses the current selections back to numbers. If either combo is empty, the day
			// count stays at 31.
			numOfDays = calculateDaysInMonth(Integer.valueOf(month.getSelectedItem().toString()), Integer.valueOf(year
					.getSelectedItem().toString()));
		}
		JComboBox tmp = new JComboBox(createSequence(1, numOfDays));
		// selDay must be 1..numOfDays, or setSelectedIndex throws IllegalArgumentException.
		tmp.setSelectedIndex(selDay - 1);
		return tmp;
	}

	/**
	 * Calls createDayCBox(int selDay, JComboBox month, JComboBox year).
	 */
	public static JComboBox createDayCBox(Date date, JComboBox month, JComboBox year) {
		return createDayCBox(getDayFromDate(date), month, year);
	}

	/**
	 * Month combo box (01-12)
	 * 
	 * @param selMonth
	 * @return combo box
	 */
	public static JComboBox createMonthCBox(int selMonth) {
		JComboBox tmp = new JComboBox(createSequence(1, MONTHS_IN_YEAR));
		tmp.setSelectedIndex(selMonth - 1);
		return tmp;
	}

	/**
	 * Calls createMonthCBox(int selMonth).
	 */
	public static JComboBox createMonthCBox(Date date) {
		return createMonthCBox(getMonthFromDate(date));
	}

	/**
	 * Year combo box. selYear is in the middle
	 * 
	 * @param selYear
	 * @param offset
	 * @return combo box
	 */
	public static JComboBox createYearCBox(int selYear, int offset) {
		JComboBox tmp = new JComboBox(createSequence(selYear - offset, selYear + offset));
		// The list starts at selYear - offset, so index offset is selYear, e.g. 2024 with 10 gives
		// 2014..2034 at index 10.
		tmp.setSelectedIndex(offset);
		return tmp;
	}

	/**
	 * Year combo box between firstYear or lastYear. selYear is selected
	 * 
	 * @param firstYear
	 * @param lastYear
	 * @param selYear
	 * @return combo box
	 */
	public static JComboBox createYearCBox(int firstYear, int lastYear, int selYear) {
		JComboBox tmp = new JComboBox(createSequence(firstYear, lastYear));
		// A year outside the range selects the nearest end, e.g. 2010..2020 with 2030 selects
		// index 10.
		tmp.setSelectedIndex((selYear > lastYear ? lastYear : selYear < firstYear ? firstYear : selYear) - firstYear);
		return tmp;
	}

	/**
	 * Calls createYearCBox(int selYear, int offset), default offset is 10
	 */
	public static JComboBox createYearCBox(int selYear) {
		return createYearCBox(selYear, DEFAULT_YEAR_OFFSET);
	}

	/**
	 * Calls createYearCBox(int selYear), default offset is 10
	 */
	public static JComboBox createYearCBox(Date date) {
		return createYearCBox(getYearFromDate(date));
	}

	/**
	 * Calls createYearCBox(int selYear, int offset)
	 */
	public static JComboBox createYearCBox(Date date, int offset) {
		return createYearCBox(getYearFromDate(date), offset);
	}

	/**
	 * Calls createYearCBox(int firstYear, int lastYear, int selYear)
	 */
	public static JComboBox createYearCBox(Date firstDate, Date lastDate, Date selDate) {
		return createYearCBox(getYearFromDate(firstDate), getYearFromDate(lastDate), getYearFromDate(selDate));
	}

	/**
	 * Event called when month or year changes - creates sequence of days
	 * belonging to month and year
	 * 
	 * @param day
	 * @param month
	 * @param year
	 */
	public static void onMonthYearCBoxChange(JComboBox day, JComboBox month, JComboBox year) {
		int numOfDays = DAYS_IN_MONTH_31;
		if (month.getItemCount() != 0 && year.getItemCount() != 0) {
			numOfDays = calculateDaysInMonth(Integer.valueOf(month.getSelectedItem().toString()), Integer.valueOf(year
					.getSelectedItem().toString()));
		}
		// The items are rebuilt, so the previous day selection is not kept.
		day.removeAllItems();
		Vector<?> tmpVec = createSequence(1, numOfDays);
		for (int i = 0; i < tmpVec.size(); i++) {
			day.addItem(tmpVec.get(i));
		}
	}

}
