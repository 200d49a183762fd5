/*
 * Builds a BasicOidManager by hand with one target whose prefix is 10004, and a stubbed template
 * whose query reports the table's largest id. It checks that once the twelve-digit counter of that
 * segment runs out, every later fetch throws.
 */
package nortavik.core.oid.impl;

import nortavik.core.exceptions.ApplicationException;

import java.util.Collections;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

import static org.junit.Assert.*;

public class BasicOidManagerTest {

    @Test
    public void anExhaustedTargetIsRefusedOnEveryLaterFetch() {
        OidConfiguration configuration = new OidConfiguration();
        configuration.setApplicationPrefix(10);
        configuration.setTargets(Collections.singletonMap("T", 10004));
        BasicOidManager manager = new BasicOidManager();
        manager.setConfiguration(configuration);
        // the table's largest id leaves one id in its segment
        manager.setSimpleJdbcTemplate(new SimpleJdbcTemplate(new JdbcTemplate()) {
            public long queryForLong(String sql, Object... args) {
                // This value is the base 1,010,004,000,000,000,000 plus the counter
                // 999,999,999,998, so only 999,999,999,999 is left in the segment.
                return 1010004999999999998L;
            }
        });
        // initComponent runs after both setters, since it needs the configuration and the stubbed
        // template.
        manager.initComponent();
        assertEquals(1010004999999999999L, manager.retrieveOid("T"));
        // Two failing calls check that the refusal repeats on later fetches instead of happening
        // only once.
        for (int i = 0; i < 2; i++) {
            try {
                manager.retrieveOid("T");
                fail();
            } catch (ApplicationException expected) {
            }
        }
    }
}
