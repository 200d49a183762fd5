/*
 * Checks static helpers: type conversion in ConvertUtils, array difference, map text, lookup of
 * business-object classes by naming convention, column mapping from persistence annotations,
 * resolution of generic type arguments, bean dumps to a log4j logger, and XML parsing from a
 * stream, a file and a URI. Each test stands alone, and small nested classes serve as fixtures.
 */
package nortavik.core.utils;

import nortavik.core.exceptions.ApplicationException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.w3c.dom.Document;
import testapp.model.ItemBo;
import testapp.vo.ItemVo;

import static org.junit.Assert.*;

public class HelpersTest {

    @Test
    public void convertsDatesNumbersAndStrings() throws Exception {
        Date date = ConvertUtils.convert("2024-03-01 13:45:10", Date.class);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The time part of the string is kept, so the hour is 13.
        assertEquals(13, calendar.get(Calendar.HOUR_OF_DAY));
        assertEquals(1, ConvertUtils.convert("2024-03-01", Calendar.class).get(Calendar.DAY_OF_MONTH));
        // The form with a T between date and time is accepted as well.
        assertEquals(45, ConvertUtils.convert("2024-03-01T13:45:10", Calendar.class).get(Calendar.MINUTE));
        // A number is read as epoch milliseconds.
        assertEquals(new Date(5L), ConvertUtils.convert(5L, Date.class));
        assertEquals(date, ConvertUtils.convert(calendar, Date.class));
        // An impossible day of month, a different field order and trailing characters are each
        // rejected with ApplicationException rather than parsed leniently.
        for (String bad : new String[]{"2024-02-30", "01/03/2024", "2024-03-01x"}) {
            try {
                ConvertUtils.convert(bad, Date.class);
                fail(bad);
            } catch (ApplicationException expected) {
            }
        }

        assertEquals(Integer.valueOf(12), ConvertUtils.convert("12", int.class));
        // 2.7 becomes 2, so the fraction is dropped rather than rounded.
        assertEquals(Long.valueOf(2), ConvertUtils.convert(2.7, Long.class));
        assertEquals(Boolean.TRUE, ConvertUtils.convert("TRUE", Boolean.class));
        // true converts to 1.0.
        assertEquals(Double.valueOf(1), ConvertUtils.convert(true, Double.class));
        // An array is joined with commas; the conversion below splits "a,b" back into an array.
        assertEquals("a,b", ConvertUtils.convert(new String[]{"a", "b"}, String.class));
        // A Clob is read as its full character content, line break included.
        assertEquals("line 1\nline 2", ConvertUtils.convert(new javax.sql.rowset.serial.SerialClob("line 1\nline 2".toCharArray()), String.class));
        assertArrayEquals(new String[]{"a", "b"}, ConvertUtils.convert("a,b", String[].class));
        assertNull(ConvertUtils.convert(null, String.class));
        // A target type the converter does not support, such as StringBuilder, gives null instead
        // of an exception.
        assertNull(ConvertUtils.convert("x", StringBuilder.class));
    }

    @Test
    public void arrayAndInfoHelpers() {
        // Every occurrence of a value in the second array is removed: {1, 2, 2, 3} minus {2} gives
        // {1, 3}.
        assertArrayEquals(new Long[]{1L, 3L}, ArrayUtils.firstMinusSecond(new Long[]{1L, 2L, 2L, 3L}, new Long[]{2L}));
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("a", 1);
        map.put("b", "x");
        // A LinkedHashMap keeps insertion order, so the expected text is stable.
        assertEquals("map content: 'a' - '1', 'b' - 'x'", InfoUtils.buildInfo(map));
    }

    /**
     * Holder declares two type parameters; StringIntHolder binds them, and SubHolder inherits
     * without arguments, so resolution must climb two levels.
     */
    static class Holder<K, V> {
    }

    static class StringIntHolder extends Holder<String, Integer> {
    }

    static class SubHolder extends StringIntHolder {
    }

    @Test
    public void namingMetaAndGenericHelpers() {
        // A VO maps to its BO class, and a BO maps to itself. A class without a matching BO, such
        // as String or NoSuchVo, gives null.
        assertEquals(ItemBo.class, NamingConventionUtils.getBoClass(ItemVo.class));
        assertEquals(ItemBo.class, NamingConventionUtils.getBoClass(ItemBo.class));
        assertNull(NamingConventionUtils.getBoClass(String.class));
        assertNull(NamingConventionUtils.getBoClass(NoSuchVo.class));

        // The mapping is keyed by column name and gives the property name.
        Map<String, String> mapping = MetaUtils.columnMapping(ItemBo.class);
        assertEquals("name", mapping.get("ITEM_NAME"));
        assertEquals("createdOn", mapping.get("CREATED_ON"));
        // A @Column annotation on a getter counts, not only one on a field.
        assertEquals("title", MetaUtils.columnMapping(GetterMapped.class).get("TITLE"));

        Map<Type, Class> description = GenericUtils.getGenericDescription(SubHolder.class);
        // The result is keyed by Holder's own type variables.
        assertEquals(String.class, description.get(Holder.class.getTypeParameters()[0]));
        assertEquals(Integer.class, description.get(Holder.class.getTypeParameters()[1]));
        // Holder on its own has no type arguments bound, so the map is empty.
        assertTrue(GenericUtils.getGenericDescription(Holder.class).isEmpty());
        // Timestamp extends Date extends Object, with no type arguments on the way up
        assertTrue(GenericUtils.getGenericDescription(java.sql.Timestamp.class).isEmpty());
    }

    static class NoSuchVo {
    }

    static class GetterMapped {
        @javax.persistence.Column(name = "TITLE")
        public String getTitle() { return null; }
    }

    @Test
    public void debugDumpsBeansToTheGivenLogger() {
        final java.util.List<String> lines = new java.util.ArrayList<String>();
        org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger("debug.dump");
        // With additivity off, events reach only the appender below and not the parent loggers.
        logger.setAdditivity(false);
        logger.addAppender(new org.apache.log4j.AppenderSkeleton() {
            protected void append(org.apache.log4j.spi.LoggingEvent event) {
                lines.add(event.getRenderedMessage());
            }

            public void close() {
            }

            public boolean requiresLayout() {
                return false;
            }
        });
        DebugUtils.dumpBeanAllFields(new ItemVo(1L, "pen", 2.0), logger);
        // Before the level is lowered to DEBUG, dumping writes nothing.
        assertTrue("only at debug level", lines.isEmpty());
        logger.setLevel(org.apache.log4j.Level.DEBUG);
        DebugUtils.dumpBeanAllFields(new ItemVo(1L, "pen", 2.0), logger);
        DebugUtils.dumpBean(new ItemVo(1L, "ink", 2.0), logger);
        // The dump starts with "bean info:" and then lists name:value pairs with no separators.
        assertTrue(lines.get(0), lines.get(0).startsWith("bean info:id:1name:penamount:2.0"));
        assertTrue(lines.get(1), lines.get(1).contains("name:ink"));
    }

    @Test
    public void xmlDocumentsAreBuiltAndParsed() throws Exception {
        String xml = "<topics><topic id=\"a\"/><topic id=\"b\"/></topics>";
        Document fromStream = XmlDomUtils.parseDocument(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        assertEquals(2, fromStream.getElementsByTagName("topic").getLength());

        // The temporary file is removed when the JVM exits.
        File file = File.createTempFile("doc", ".xml");
        file.deleteOnExit();
        Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        assertEquals("topics", XmlDomUtils.parseDocument(file).getDocumentElement().getTagName());
        // The same file is parsed again through its URI string.
        assertEquals("b", ((org.w3c.dom.Element) XmlDomUtils.parseDocument(file.toURI().toString())
                .getElementsByTagName("topic").item(1)).getAttribute("id"));

        Document empty = XmlDomUtils.createEmptyDocument();
        empty.appendChild(empty.createElement("root"));
        assertEquals("root", empty.getDocumentElement().getTagName());
        // An unclosed element makes parsing fail with ApplicationException.
        try {
            XmlDomUtils.parseDocument(new ByteArrayInputStream("<open>".getBytes(StandardCharsets.UTF_8)));
            fail();
        } catch (ApplicationException expected) {
        }
    }
}
