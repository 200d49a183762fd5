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
            // String arrays are joined with commas, the reverse of the split in
            // StringArrayConverter.
            return StringUtils.arrayToCommaDelimitedString((Object[]) original);
        }
        if (original instanceof Clob) {
            return parseClob((Clob) original);
        }
        // Any other type falls back to String.valueOf, so non-null input never yields null here.
        return String.valueOf(original);
    }

    private String parseClob(Clob clob) {
        StringBuilder builder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(clob.getCharacterStream());
            String temp;
            // readLine drops line breaks, so multi-line text is joined with no separator.
            while ((temp = reader.readLine()) != null) {
                builder.append(temp);
            }
        } catch (Exception e) {
            throw new ApplicationException(e);
        }
        return builder.toString();
    }
}
