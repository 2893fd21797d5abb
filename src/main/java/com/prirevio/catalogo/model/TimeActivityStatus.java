/*
 * Decides whether something is active right now from three checks that must all pass: the current
 * instant lies strictly between startDate and endDate, the minute of the day lies within
 * startMinutes..endMinutes, and today's weekday is marked '1' in days. isActive stamps today
 * first, and the date and minute checks read that stamp. The weekday check reads a fresh Calendar
 * instead.
 */
package com.prirevio.catalogo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeActivityStatus implements Serializable {

    private static final long serialVersionUID = -2711518501706533386L;
    /**
     * Seven '0'/'1' characters indexed Monday = 0 to Sunday = 6; getDaysOfWeek and
     * isDayOfWeekValid need at least 7 characters.
     */
    private String days;
    private Date endDate;
    private Date startDate;
    /**
     * Minutes since midnight. The default 0..1440 admits every minute, since the latest is
     * 23*60+59 = 1439.
     */
    private int endMinutes = 1440;
    private int startMinutes = 0;
    private Date today;
    private static final int FENCE_MONDAY = 0;
    private static final int FENCE_TUESDAY = 1;
    private static final int FENCE_WEDNESDAY = 2;
    private static final int FENCE_THURSDAY = 3;
    private static final int FENCE_FRIDAY = 4;
    private static final int FENCE_SATURDAY = 5;
    private static final int FENCE_SUNDAY = 6;

    public Boolean isActive() {
        // today must be set before the private checks run, because isDateValid and
        // isCurrentMinutesValid read it.
        this.today = new Date();
        return isDateValid() && isCurrentMinutesValid() && isDayOfWeekValid()
                ? true
                : false;
    }

    private boolean isDateValid() {
        // Strict comparisons, so an instant exactly equal to startDate or endDate is outside the
        // range.
        return this.today.after(this.startDate) && this.today.before(this.endDate);
    }

    private boolean isCurrentMinutesValid() {
        // Local clock time converted to minutes, so 14:30 gives 870, which passes for a 540..1080
        // window. Both bounds are inclusive.
        Integer currentMinutes = this.today.getHours() * 60 + (this.today.getMinutes());

        return currentMinutes >= startMinutes && currentMinutes <= endMinutes;
    }

    private boolean isDayOfWeekValid() {

        boolean enabled = false;

        // Calendar numbers Sunday = 1 to Saturday = 7, and the switch maps each value to the
        // Monday-first index in days. With days "1111100", Saturday reads index 5, gets '0' and is
        // disabled.
        int dayConstant = Calendar.getInstance().get(Calendar.DAY_OF_WEEK); // Datos 1-7 -> domingo
                                                                            // => sabado

        switch (dayConstant) {
            case Calendar.MONDAY:
                enabled = days.charAt(FENCE_MONDAY) == '1' ? true : false;
                break;
            case Calendar.TUESDAY:
                enabled = days.charAt(FENCE_TUESDAY) == '1' ? true : false;
                break;
            case Calendar.WEDNESDAY:
                enabled = days.charAt(FENCE_WEDNESDAY) == '1' ? true : false;
                break;
            case Calendar.THURSDAY:
                enabled = days.charAt(FENCE_THURSDAY) == '1' ? true : false;
                break;
            case Calendar.FRIDAY:
                enabled = days.charAt(FENCE_FRIDAY) == '1' ? true : false;
                break;
            case Calendar.SATURDAY:
                enabled = days.charAt(FENCE_SATURDAY) == '1' ? true : false;
                break;
            case Calendar.SUNDAY:
                enabled = days.charAt(FENCE_SUNDAY) == '1' ? true : false;
                break;
        }

        return enabled;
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
        // Returns the Monday-first indices marked '1', so "1010000" gives [0, 2].
        List<Integer> daysOfWeek = new ArrayList<Integer>();
        for (int i = 0; i < 7; i++) {
            if (days.charAt(i) == '1') {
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
