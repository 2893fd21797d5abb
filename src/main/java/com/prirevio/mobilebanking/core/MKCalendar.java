/*
 * Singleton date helper around one shared Calendar. Its synchronized methods move that calendar to
 * compute a result and then restore it. compareDates and isInRange instead use their own
 * default-zone calendars and compare only year, month and day.
 */
package com.prirevio.mobilebanking.core;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class MKCalendar {

	public static final int YYYYMMDD = 1;
	public static final int DDMMYYYY = 2;

	private static MKCalendar instance = new MKCalendar();

	private Calendar calendar = Calendar.getInstance();

	/**
	 * Captured at class load or in setTimeZone and not refreshed afterwards.
	 */
	private Date currentDate = this.calendar.getTime();

	private MKCalendar() {

	}

	public static MKCalendar getInstance() {
		return instance;
	}

	public void setTimeZone(TimeZone t) {
		this.calendar = Calendar.getInstance(t);
		this.currentDate = this.calendar.getTime();
	}

	public Date getCurrentDate() {
		return this.currentDate;
	}

	public synchronized Date getDate(int plusDays) {
		Date r;

		// The lenient calendar rolls over month ends: day 30 plus 5 in a 31-day month becomes day
		// 4 of the next month, and subtracting 5 afterwards restores the original day.
		this.calendar.set(Calendar.DAY_OF_MONTH, this.calendar
				.get(Calendar.DAY_OF_MONTH) + plusDays);
		r = this.calendar.getTime();
		this.calendar.set(Calendar.DAY_OF_MONTH, this.calendar
				.get(Calendar.DAY_OF_MONTH) - plusDays);

		return r;
	}

	public synchronized Date getDate(Date fecha, int plusDays) {
		Date tmp;
		Date r;

		tmp = this.calendar.getTime();
		this.calendar.setTime(fecha);

		this.calendar.set(Calendar.DAY_OF_MONTH, this.calendar
				.get(Calendar.DAY_OF_MONTH) + plusDays);
		r = this.calendar.getTime();

		this.calendar.setTime(tmp);

		return r;

	}

	public synchronized Date getDate(String fecha, int format) throws Exception {
		Date r = null;
		Date tmp;
		int dd;
		int mm;
		int yyyy;

		tmp = this.calendar.getTime();
		// Each field is parsed before the calendar changes, so a malformed string throws without
		// disturbing it. The time of day stays whatever the shared calendar holds, and MONTH is
		// zero-based, so "03" becomes 2.
		switch (format) {
		case YYYYMMDD:
			dd = Integer.parseInt(fecha.substring(6, 8));
			mm = Integer.parseInt(fecha.substring(4, 6)) - 1;
			yyyy = Integer.parseInt(fecha.substring(0, 4));

			this.calendar.set(Calendar.YEAR, yyyy);
			this.calendar.set(Calendar.MONTH, mm);
			this.calendar.set(Calendar.DAY_OF_MONTH, dd);

			r = this.calendar.getTime();

			break;

		case DDMMYYYY:
			dd = Integer.parseInt(fecha.substring(0, 2));
			mm = Integer.parseInt(fecha.substring(2, 4)) - 1;
			yyyy = Integer.parseInt(fecha.substring(4, 8));

			this.calendar.set(Calendar.YEAR, yyyy);
			this.calendar.set(Calendar.MONTH, mm);
			this.calendar.set(Calendar.DAY_OF_MONTH, dd);

			r = this.calendar.getTime();

			break;

		default:
			throw new Exception("Formato no valido");
		}

		this.calendar.setTime(tmp);

		return r;
	}

	public synchronized Date getHour(String hhmm) throws Exception {
		Date r = null;
		Date tmp;
		int hh;
		int mm;

		// Keeps the shared calendar's day and its milliseconds; e.g. "0930" sets 09:30:00.
		tmp = this.calendar.getTime();
		hh = Integer.parseInt(hhmm.substring(0, 2));
		mm = Integer.parseInt(hhmm.substring(2, 4));

		this.calendar.set(Calendar.HOUR_OF_DAY, hh);
		this.calendar.set(Calendar.MINUTE, mm);
		this.calendar.set(Calendar.SECOND, 0);

		r = this.calendar.getTime();

		this.calendar.setTime(tmp);

		return r;
	}

	public int compareDates(Date d1, Date d2) {
		int year1, month1, day1;
		int year2, month2, day2;

		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();

		c1.setTime(d1);
		c2.setTime(d2);

		year1 = c1.get(Calendar.YEAR);
		month1 = c1.get(Calendar.MONTH);
		day1 = c1.get(Calendar.DATE);

		year2 = c2.get(Calendar.YEAR);
		month2 = c2.get(Calendar.MONTH);
		day2 = c2.get(Calendar.DATE);

		// Only the sign orders the dates; the value is the gap in the first field that differs,
		// e.g. months 2 and 5 in the same year give -3.
		if (year1 != year2)
			return year1 - year2;
		if (month1 != month2)
			return month1 - month2;
		return day1 - day2;
	}

	public boolean isInRange(Date fecha, Date min, Date max) {
		// Inclusive at both ends, by calendar day only.
		return (compareDates(fecha, min) >= 0 && compareDates(fecha, max) <= 0);
	}

	public String getMonth(Date date) {
		Calendar old = Calendar.getInstance();
		old.setTime(date);

		// MONTH is zero-based, so 0 becomes "01" after the padding below.
		int month_ = old.get(Calendar.MONTH) + 1;

		String str_month = month_ + "";

		if (month_ < 10) {
			str_month = "0" + month_;
		}
		return str_month;
	}

}
