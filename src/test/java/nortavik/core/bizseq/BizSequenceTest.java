/*
 * Checks the sequence values that BizSequenceUtils produces for sequences defined in XML files,
 * and that an unknown name is refused.
 */
package nortavik.core.bizseq;

import nortavik.core.exceptions.ProgrammingError;

import org.junit.Test;

import static org.junit.Assert.*;

public class BizSequenceTest {

    @Test
    public void sequencesOfTheXmlFilesCountPerPrefix() {
        // Depends on the counters starting fresh in this run; the first invoice value is INV0001.
        assertEquals("INV0001", BizSequenceUtils.findNextValue("invoice"));
        assertEquals("INV0002", BizSequenceUtils.findNextValue("invoice"));
        // each number segment counts under the text before it
        assertEquals("RF01-001", BizSequenceUtils.findNextValue("refund"));
        assertEquals("RF02-001", BizSequenceUtils.findNextValue("refund"));
        assertEquals("INV0003", BizSequenceUtils.findNextValue("invoice"));
        try {
            // A name with no definition raises ProgrammingError rather than returning null.
            BizSequenceUtils.findNextValue("unknown");
            fail();
        } catch (ProgrammingError expected) {
        }
    }
}
