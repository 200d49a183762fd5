/*
 * Checks the ids drawn through OidUtils. Each id is the application prefix 10 times 10^17, plus a
 * table prefix times 10^12, plus a counter in the last twelve digits. The counter resumes after
 * the ids a table already holds, or after a reserve of 100 when the table is empty. It also checks
 * the lookups from an id or a prefix back to a table name, and that unknown tables or prefixes
 * raise ProgrammingError.
 */
package nortavik.core.oid;

import nortavik.core.container.Container;
import nortavik.core.envvar.EnvVarService;
import nortavik.core.exceptions.ProgrammingError;
import nortavik.core.service.ServiceLocator;

import org.junit.Test;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

import static org.junit.Assert.*;

public class OidTest {

    /**
     * With prefix 10003, this is 1,000,000,000,000,000,000 + 10,003,000,000,000,000 =
     * 1,010,003,000,000,000,000.
     */
    private static final long FILE_UPLOAD_BASE = 10 * 100000000000000000L + 10003 * 1000000000000L;
    private static final long ENV_VAR_BASE = 10 * 100000000000000000L + 10002 * 1000000000000L;

    @Test
    public void oidsCarryThePrefixesAndGoOnAfterTheStoredIdsAndTheReserve() {
        // testdata.sql stored a file record with counter 5000 before the start
        long next = OidUtils.retrieveOid("CORE_COMP_FILEUPLOAD");
        assertEquals(FILE_UPLOAD_BASE + 5001, next);
        // The batch form returns consecutive ids that follow the single id drawn just before.
        assertArrayEquals(new long[]{next + 1, next + 2}, OidUtils.retrieveOid("CORE_COMP_FILEUPLOAD", 2));

        // the empty table starts after the reserve of 100; a saved env var draws the next id
        assertEquals(ENV_VAR_BASE + 101, OidUtils.retrieveOid("CORE_COMP_ENVVAR"));
        // Saving the env var draws its id from the same CORE_COMP_ENVVAR sequence, one past the id
        // drawn above.
        ServiceLocator.lookup(EnvVarService.class).createEnvVar("oid.check", "1");
        long stored = Container.getInstance().getBean(SimpleJdbcTemplate.class)
                .queryForLong("select ID from CORE_COMP_ENVVAR where PROPCODE = 'oid.check'");
        assertEquals(ENV_VAR_BASE + 102, stored);

        // The table name is recovered from the digits of the id alone.
        assertEquals("CORE_COMP_ENVVAR", OidUtils.retrieveTableNameByOid(stored));
        assertEquals("CORE_COMP_BIZSEQ", OidUtils.retrieveTableNameByOidPrefix("10001"));
        try {
            OidUtils.retrieveOid("NO_SUCH_TABLE");
            fail();
        } catch (ProgrammingError expected) {
        }
        try {
            OidUtils.retrieveTableNameByOidPrefix("99999");
            fail();
        } catch (ProgrammingError expected) {
        }
    }
}
