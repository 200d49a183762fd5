/*
 * Builds a Calendar from a Date, from epoch milliseconds held in a Long, or from text parsed by
 * DateUtils, and returns null for other inputs.
 */
package nortavik.core.internal.components.converter;

import nortavik.core.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;

class CalendarConverter extends Converter<Calendar> {
    static CalendarConverter INSTANCE = new CalendarConverter();

    @Override
    Calendar doConvert(Object original) {
        if (original instanceof Date) {
            Date date = (Date) original;
            // getInstance uses the default time zone and locale, and setTimeInMillis then replaces
            // its current time with the given instant.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(date.getTime());
            return calendar;
        }

        // Only a Long counts as milliseconds, so an Integer input falls through and gives null.
        if (original instanceof Long) {
            Long aLong = (Long) original;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(aLong);
            return calendar;
        }

        if (original instanceof String) {
            return DateUtils.convertToDate((String) original);
        }
        return null;
    }

}
