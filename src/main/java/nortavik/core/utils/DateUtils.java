package nortavik.core.utils;

import nortavik.core.exceptions.ApplicationException;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Accepted forms, tried in this order; the whole string must match one of them.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};

    /**
     * Reads "2024-03-01", "2024-03-01 13:45:00" or "2024-03-01T13:45:00"; any other text throws
     * ApplicationException.
     */
    public static Calendar convertToDate(String text) {
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(text, position);
            if (date != null && position.getIndex() == text.length()) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                return calendar;
            }
        }
        throw new ApplicationException("unable to read date:" + text);
    }
}
