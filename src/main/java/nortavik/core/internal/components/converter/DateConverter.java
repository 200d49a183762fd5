/*
 * Builds a Date from epoch milliseconds held in a Long, from a Calendar, or from text, and returns
 * null for other inputs.
 */
package nortavik.core.internal.components.converter;

import nortavik.core.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;

class DateConverter extends Converter<Date> {
    static DateConverter INSTANCE = new DateConverter();

    @Override
    Date doConvert(Object original) {
        if (original instanceof Long) {
            Long aLong = (Long) original;
            return new Date(aLong);
        }

        if (original instanceof Calendar) {
            Calendar calendar = (Calendar) original;
            return calendar.getTime();
        }

        if (original instanceof String) {
            // Text goes through the same DateUtils parsing as CalendarConverter, and the instant
            // of the Calendar it yields is then taken.
            return DateUtils.convertToDate((String) original).getTime();
        }

        return null;
    }
}
