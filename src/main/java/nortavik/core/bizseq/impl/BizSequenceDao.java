/*
 * Keeps one counter row per SEQKEY and SEQPREFIX pair in CORE_COMP_BIZSEQ and hands out successive
 * values from it. getNextValueAndUpdate checks for the row. It then either increments the row and
 * reads it back, or creates it through initSequence with value 1.
 */
package nortavik.core.bizseq.impl;

import nortavik.core.oid.OidUtils;
import nortavik.core.persistence.impl.BaseDao;

import java.util.HashMap;

/**
 * 管理序列表
 *
 *
 */
public class BizSequenceDao extends BaseDao
{
    private static final String SQL_CHECK_SEQ_EXIST = "select count(1) from CORE_COMP_BIZSEQ where SEQKEY = :SEQKEY and SEQPREFIX = :SEQPREFIX";
    private static final String SQL_SELECT_SEQ_VALUE = "select SEQVALUE from CORE_COMP_BIZSEQ where SEQKEY = :SEQKEY and SEQPREFIX = :SEQPREFIX";
    private static final String SQL_UPDATE_VALUE = "update CORE_COMP_BIZSEQ set SEQVALUE = SEQVALUE + 1 where SEQKEY = :SEQKEY and SEQPREFIX = :SEQPREFIX";
    private static final String SQL_INSERT_SEQUENCE = "insert into CORE_COMP_BIZSEQ (ID, SEQKEY, SEQVALUE, SEQPREFIX) values (:ID, :SEQKEY, :SEQVALUE, :SEQPREFIX)";

    /**
     * @param key
     *            业务序列的key。
     * @param seqPrefix
     *            业务编号前缀。
     * @return 代表业务编号的唯一数字，对于同一个 key 和业务编号前缀是连续递增的。并对这个唯一的数字进行自增。
     */
    public Long getNextValueAndUpdate(String key, String seqPrefix)
    {
        // Example: the first call for key order and prefix ORD inserts a row and returns 1; the
        // next call increments it and returns 2.
        if (isSeqExists(key, seqPrefix))
        {
            return updateAndReturn(key, seqPrefix);
        }
        else
        {
            return initSequence(key, seqPrefix);
        }
    }

    /**
     * Synchronized on this DAO, it re-checks existence. A second caller that also found no row
     * then increments the row the first caller inserted rather than inserting another.
     */
    private synchronized Long initSequence(final String key, final String seqPrefix)
    {
        if (isSeqExists(key, seqPrefix))
        {
            return updateAndReturn(key, seqPrefix);
        }
        else
        {
            // The row ID comes from OidUtils for this table.
            final long id = OidUtils.retrieveOid("CORE_COMP_BIZSEQ");
            getSimpleJdbcTemplate().update(SQL_INSERT_SEQUENCE,
                    new HashMap()
                    {
                        {
                            put("ID", id);
                            put("SEQKEY", key);
                            put("SEQVALUE", 1L);
                            put("SEQPREFIX", seqPrefix);
                        }
                    });
            return 1L;
        }
    }

    /**
     * Counts matching rows; a count of one or more means the pair exists.
     */
    private boolean isSeqExists(final String key, final String seqPrefix)
    {
        return getSimpleJdbcTemplate().queryForInt(SQL_CHECK_SEQ_EXIST,
                new HashMap()
                {
                    {
                        put("SEQKEY", key);
                        put("SEQPREFIX", seqPrefix);
                    }
                }) >= 1;
    }

    /**
     * The increment runs before the select, so the value returned is the one after incrementing.
     */
    private Long updateAndReturn(final String key, final String seqPrefix)
    {
        getSimpleJdbcTemplate().update(SQL_UPDATE_VALUE, new HashMap()
        {
            {
                put("SEQKEY", key);
                put("SEQPREFIX", seqPrefix);
            }
        });
        return selectValue(key, seqPrefix);
    }

    private Long selectValue(final String key, final String seqPrefix)
    {
        return getSimpleJdbcTemplate().queryForLong(SQL_SELECT_SEQ_VALUE,
                new HashMap()
                {
                    {
                        put("SEQKEY", key);
                        put("SEQPREFIX", seqPrefix);
                    }
                });
    }
}
