/*
 * Turns a value into a String. A String array is joined with commas, a Clob is read out in full,
 * and anything else goes through String.valueOf, so this converter never returns null.
 */
package nortavik.core.internal.components.converter;

import nortavik.core.exceptions.ApplicationException;

import java.io.BufferedReader;
import java.sql.Clob;

import org.springframework.util.StringUtils;

class StringConverter extends Converter<String> {
    static StringConverter INSTANCE = new StringConverter();

    @Override
    String doConvert(Object original) {
        if (original instanceof String[]) {
            // Joins elements with commas, so ["a","b"] gives "a,b" and StringArrayConverter can
            // split it back when no element holds a comma.
            return StringUtils.arrayToCommaDelimitedString((Object[]) original);
        }
        if (original instanceof Clob) {
            return parseClob((Clob) original);
        }
        return String.valueOf(original);
    }

    private String parseClob(Clob clob) {
        StringBuilder builder = new StringBuilder();
        // try-with-resources closes the reader, and with it the Clob's character stream, even when
        // reading fails.
        try (BufferedReader reader = new BufferedReader(clob.getCharacterStream())) {
            // read fills at most 1024 chars per call, returns how many it filled, and returns -1
            // once the stream is drained.
            char[] temp = new char[1024];
            int length;
            // Read in blocks, so line breaks stay in the text.
            while ((length = reader.read(temp)) != -1) {
                builder.append(temp, 0, length);
            }
        } catch (Exception e) {
            // Any SQL or I/O failure is rethrown wrapped in ApplicationException, which this
            // method throws without declaring it.
            throw new ApplicationException(e);
        }
        return builder.toString();
    }
}
