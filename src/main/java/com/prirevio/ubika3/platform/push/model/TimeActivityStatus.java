/*
 * Decides whether a fence is active right now by combining three checks. The current time must
 * fall strictly between startDate and endDate. The minute of day must lie within
 * startMinutes..endMinutes, unless endMinutes is 0. Today's flag in the days string must be '1'.
 * isActive stamps the shared today field first, and the date and minute checks read it, so those
 * checks are only meaningful after isActive has run.
 */
package com.prirevio.ubika3.platform.push.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Represents the status in time of a fence, according to range, day of week and hour of day.
 * 
 *
 */
public class TimeActivityStatus implements Serializable{
	
	/**
	 * Positions in the days string, Monday at 0 through Sunday at 6, whereas Calendar numbers
	 * Sunday as 1 and Saturday as 7; the switch below maps one scheme to the other.
	 */
	private static final int FENCE_SUNDAY = 6;
	private static final int FENCE_SATURDAY = 5;
	private static final int FENCE_FRIDAY = 4;
	private static final int FENCE_THURSDAY = 3;
	private static final int FENCE_WEDNESDAY = 2;
	private static final int FENCE_TUESDAY = 1;
	private static final int FENCE_MONDAY = 0;
	private Date startDate;
	private Date endDate;
	private int startMinutes;
	private int endMinutes;
	private String days;
	
	private Date today;
	private static final long serialVersionUID = -2711518501706533386L;
	
	public Boolean isActive(){
		this.today = new Date();
		return this.isDateValid() && this.isCurrentMinutesValid() && this.isDayOfWeekValid() ? true : false;
	}

	private boolean isDateValid() {
		return this.today.after(startDate) && this.today.before(endDate);
	}
	
	private boolean isCurrentMinutesValid(){
		boolean result = true;		
		// An endMinutes of 0 turns the time-of-day window off so any minute passes; otherwise both
		// ends are inclusive, e.g. startMinutes 540 and endMinutes 1080 accept 09:00 through
		// 18:00.
		if(this.endMinutes != 0){
			Integer currentMinutes = this.today.getHours()*60 + this.today.getMinutes();
			result = currentMinutes.intValue() >= startMinutes && currentMinutes.intValue() <= endMinutes;
		}		
		return result;
	}
	
	private boolean isDayOfWeekValid(){
		boolean result = false;
		
		int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		switch(dayOfWeek){
			case Calendar.SUNDAY: result = this.days.charAt(FENCE_SUNDAY) == '1' ? true : false; break;
			case Calendar.MONDAY: result = this.days.charAt(FENCE_MONDAY) == '1' ? true : false; break;
			case Calendar.TUESDAY: result = this.days.charAt(FENCE_TUESDAY) == '1' ? true : false; break;
			case Calendar.WEDNESDAY: result = this.days.charAt(FENCE_WEDNESDAY) == '1' ? true : false; break;
			case Calendar.THURSDAY: result = this.days.charAt(FENCE_THURSDAY) == '1' ? true : false; break;
			case Calendar.FRIDAY: result = this.days.charAt(FENCE_FRIDAY) == '1' ? true : false; break;
			case Calendar.SATURDAY: result = this.days.charAt(FENCE_SATURDAY) == '1' ? true : false; break;
		}
		
		return result;
	}

	public Date getStartDate() {
		return startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public int getEndMinutes() {
		return endMinutes;
	}

	public int getStartMinutes() {
		return startMinutes;
	}

	public String getDays() {
		return days;
	}
	
	public List<Integer> getDaysOfWeek() {
		List<Integer> daysOfWeek = new ArrayList<Integer>();
		
		// Collects the 0-based positions whose flag is '1', e.g. "1010100" gives [0, 2, 4], which
		// is Monday, Wednesday and Friday in the scheme above; days needs at least seven
		// characters.
		for(int i = 0; i < 7; i++) {
			if(days.charAt(i) == '1') {
				daysOfWeek.add(i);
			}
		}
		
		return daysOfWeek;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public void setEndMinutes(int endMinutes) {
		this.endMinutes = endMinutes;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public void setStartMinutes(int startMinutes) {
		this.startMinutes = startMinutes;
	}
	
	
}
