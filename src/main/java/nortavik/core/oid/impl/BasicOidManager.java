/*
 * Hands out 19-digit ids per target, laid out as application prefix times 10^17 plus table prefix
 * times 10^12 plus a counter. A container hook registered after construction loads the
 * configuration, reads each target table's current maximum id and builds TargetInfo, which keeps
 * one atomic counter and one atomic remaining budget per target. Each retrieveOid call then
 * decrements the budget and increments the counter, so ids are distinct within the process.
 * retrieveTableNameByOid reverses an id to its table through the configuration's prefix map.
 */
package nortavik.core.oid.impl;

import nortavik.core.annotations.NotNull;
import nortavik.core.container.Container;
import nortavik.core.container.ContainerInitializedHook;
import nortavik.core.exceptions.ApplicationException;
import nortavik.core.internal.components.Assert;
import nortavik.core.utils.ComponentStateHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLongArray;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.inject.Named;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

class BasicOidManager implements OidManager {

    private static final String TABLE_COLUMN_SEPARATOR = "@@";
    /**
     * Scales the table prefix; the low twelve digits of an id hold the per-target counter.
     */
    private static final Long TABLE_PREFIX_BASE = 1000000000000l;
    /**
     * Scales the application prefix; a two-digit prefix in [10,91] fills the first two of 19
     * digits.
     */
    private static final Long APPLICATION_PREFIX_BASE = 100000000000000000l;
    private static final String OID_MANAGER = "Oid Manager";
    /**
     * Set in initComponent from the configuration and checked to lie in [10,91].
     */
    private Integer APPLICATION_PREFIX;
    /**
     * Offset added to each target's block start, so the lowest ids of every block are never handed
     * out; 0 when the configuration gives none.
     */
    private Integer RESERVE_IDS;
    @Inject
    @Named("persistence.simpleJdbcTemplate")
    private SimpleJdbcTemplate simpleJdbcTemplate;
    /**
     * Set through the setter or taken from the container in the init hook; its targets map drives
     * initComponent.
     */
    private OidConfiguration configuration;
    /**
     * Built by initComponent and left null when the configuration bean is missing, so retrieveOid
     * needs initialization to have run.
     */
    private TargetInfo targetInfo;
    /**
     * Digits 2 to 6 of the decimal id are the zero-padded five-digit table prefix.
     */
    private static final int TABLE_PREFIX_BEGIN_INDEX = 2;
    private static final int TABLE_PREFIX_END_INDEX = 7;
    private ComponentStateHelper statusHelper;
    /**
     * Written by the container hook: true only when an OidConfiguration bean is deployed.
     */
    private boolean isAvailable;
    private final Logger logger = Logger.getLogger(getClass());

    public void setConfiguration(OidConfiguration configuration) {
        this.configuration = configuration;
    }

    public void setSimpleJdbcTemplate(SimpleJdbcTemplate simpleJdbcTemplate) {
        this.simpleJdbcTemplate = simpleJdbcTemplate;
    }

    public long retrieveOid(String name) {
        return targetInfo.fetch(name);
    }

    public long[] retrieveOid(String name, int count) {
        return targetInfo.fetch(name, count);
    }

    public String retrieveTableNameByOidPrefix(String oidPrefix) {
        // Integer.parseInt accepts the leading zeros that parsePrefix returns, so 00003 looks up
        // prefix 3; a non-numeric string throws NumberFormatException.
        String tableName = configuration.getTableNameByOidPrefix(Integer.parseInt(oidPrefix));
        Assert.notNull(tableName, "Oid with prefix: " + oidPrefix + " is not found in oid.spring.xml.");
        return tableName;
    }

    public String retrieveTableNameByOid(Long oid) {
        if(null == oid){
            throw new ApplicationException("passing oid is null.");
        }
        // With application prefix 10 and table prefix 3, the id 1000003000000000101 yields 00003
        // and then the table registered under 3.
        return retrieveTableNameByOidPrefix(parsePrefix(oid));
    }

    /**
     * Relies on the 19-digit layout: substring(2,7) skips the two-digit application prefix and
     * takes the next five digits; an id of fewer than seven digits throws
     * StringIndexOutOfBoundsException.
     */
    String parsePrefix(Long oid) {
        String oidString = String.valueOf(oid);
        return oidString.substring(TABLE_PREFIX_BEGIN_INDEX, TABLE_PREFIX_END_INDEX);
    }

    @PostConstruct
    void initInContainerEnvironment() {
        // The setup runs in a hook called once the container context is initialized, not during
        // construction.
        Container.registerAfterContextInitHook(new ContainerInitializedHook() {
            public void contextInitialized(Container container) {
                isAvailable = container.isBeanDeployed(OidConfiguration.class);
                statusHelper = ComponentStateHelper.create(OID_MANAGER, BasicOidManager.this);
                // Without the configuration, targetInfo and the prefixes stay unset and
                // isAvailable reports false.
                if (!isAvailable) {
                    logger.info("component.oidConfiguration is not found in container, oid service is unavailable.");
                    return;
                }
                configuration = container.getBean(OidConfiguration.class);
                initComponent();
            }
        }, 6);
    }

    void initComponent() {
        APPLICATION_PREFIX = configuration.getApplicationPrefix();
        RESERVE_IDS = configuration.getReserve() == null ? 0 : configuration.getReserve();
        // The two-digit range keeps the application prefix in exactly the two leading digits that
        // parsePrefix skips.
        Assert.is(APPLICATION_PREFIX >= 10 && APPLICATION_PREFIX <= 91, "Unexpected component.oidConfiguration.applicationPrefix value:" + APPLICATION_PREFIX + " (not in [10,91])");
        Map<String, Integer> targets = configuration.getTargets();
        long[] tableCurrentValue = new long[targets.size()];
        Map<String, Integer> tableIndex = new HashMap<String, Integer>(targets.size());
        Iterator<String> keyIterator = targets.keySet().iterator();
        // Slots follow the map's key iteration order; keyIterator and i advance together, so key i
        // gets slot i.
        for (int i = 0; i < targets.keySet().size(); i++) {
            String key = keyIterator.next();
            tableIndex.put(key, i);
            // Each slot starts at the highest id already stored in its table, or at the block
            // start if that is higher.
            tableCurrentValue[i] = fetchCurrentValue(parseArgument(key), targets.get(key));
        }

        targetInfo = new TargetInfo(tableIndex, tableCurrentValue);
    }

    void preparedForUnitTest() {
    }

    private long fetchCurrentValue(String[] args, Integer prefix) {
        // Max over the table's id column; Spring's queryForLong returns 0 when the result is null,
        // as it is for an empty table.
        long cur = simpleJdbcTemplate.queryForLong("select max(" + args[1] + ") from " + args[0]);
        if(cur != 0){
            // Example: application 10, table prefix 3 and reserve 100 give 1000003000000000100; a
            // stored max of 1000003000000000500 is kept, while a smaller one is raised to the
            // start.
            long reserveStartNum = reserveSegmentStartNum(prefix);
            return cur > reserveStartNum ? cur : reserveStartNum;
        }
        // Zero means no rows, so the counter starts at the block start itself and the first id
        // handed out is one above it.
        cur = initSequence(prefix);
        return cur;
    }

    private long reserveSegmentStartNum(int tablePrefix){
        // Yields the same value as initSequence, though it reads the application prefix from the
        // configuration rather than from the field initComponent filled from that same getter.
        return configuration.getApplicationPrefix() * APPLICATION_PREFIX_BASE + tablePrefix * TABLE_PREFIX_BASE + RESERVE_IDS;
    }

    private long initSequence(Integer prefix) {
        return TABLE_PREFIX_BASE * prefix + APPLICATION_PREFIX * APPLICATION_PREFIX_BASE + RESERVE_IDS;
    }

    private String[] parseArgument(String key) {
        // A key without @@ names a table whose id column is ID; otherwise split yields table then
        // column, so ORDERS@@ORDER_ID gives ORDERS and ORDER_ID.
        if (key.indexOf(TABLE_COLUMN_SEPARATOR) < 0) {
            return new String[]{key, "ID"};
        } else {
            return key.split(TABLE_COLUMN_SEPARATOR);
        }
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    /**
     * Per-target state shared by all callers: slot i of both atomic arrays belongs to the target
     * that targetIndex maps to i.
     */
    private static class TargetInfo {

        private Map<String, Integer> targetIndex;
        private AtomicLongArray targetCurrentValues;
        /**
         * Ids each slot may still hand out before its twelve-digit counter would roll into the
         * next table prefix.
         */
        private AtomicLongArray remains;

        private TargetInfo(Map<String, Integer> targetIndex, long[] targetCurrentValues) {
            this.targetIndex = targetIndex;
            this.targetCurrentValues = new AtomicLongArray(targetCurrentValues);
            this.remains = new AtomicLongArray(targetCurrentValues.length);
            int targetCurrentValuesLength = targetCurrentValues.length;
            for (int i = 0; i < targetCurrentValuesLength; i++) {
                long currentValue = targetCurrentValues[i];
                // Budget up to the last id of the block: for a start of 1000003000000000100 the
                // low twelve digits are 100, so the budget is 10^12 - 100 - 1 = 999999999899 and
                // the last id is 1000003999999999999.
                remains.set(i, TABLE_PREFIX_BASE - currentValue % TABLE_PREFIX_BASE - 1);
            }
        }

        long fetch(String target) {
            Integer index = checkTargetRegistered(target);
            return nextIfAvailable(target, index);
        }

        private long nextIfAvailable(String target, Integer index) {
            // The budget is spent before the counter moves, so a refused call never advances the
            // counter.
            checkRemains(target, index);
            // incrementAndGet returns the new value, so the first id is the start plus one, and
            // concurrent callers each get a distinct value.
            return targetCurrentValues.incrementAndGet(index);
        }

        private void checkRemains(String target, Integer index) {
            // Stays refused once exhausted, since the budget keeps falling below 0.
            if (remains.getAndDecrement(index) <= 0) {
                throw new ApplicationException(
                        new StringBuilder()
                                .append("Oh my god, target:")
                                .append(target)
                                .append("'s oid is eventually exhausted. ")
                                .append("Do please tell me, does the earth still exist?").toString()
                );
            }
        }

        @NotNull
        private Integer checkTargetRegistered(String target) {
            // A target missing from the configuration fails this assertion before any budget is
            // touched.
            Integer index = targetIndex.get(target);
            Assert.notNull(index, new StringBuilder()
                    .append("Target:")
                    .append(target)
                    .append(" is unregistered for oid generation, ")
                    .append("forget to register in component.oidTargets?").toString());
            return index;
        }

        /**
         * Draws count ids one at a time, so they increase but may interleave with other threads'
         * ids. A count of 0 returns an empty array and a negative count throws
         * NegativeArraySizeException. Exhaustion partway through throws after the earlier ids are
         * already used up.
         */
        long[] fetch(String name, int count) {
            Integer index = checkTargetRegistered(name);
            long[] result = new long[count];
            for (int i = 0; i < count; i++) {
                result[i] = nextIfAvailable(name,index);
            }
            return result;
        }

    }

}
