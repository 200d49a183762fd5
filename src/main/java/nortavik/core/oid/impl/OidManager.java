/*
 * Internal contract behind OidServiceImpl, adding availability reporting to the id and table-name
 * operations.
 */
package nortavik.core.oid.impl;

import nortavik.core.utils.Available;

interface OidManager extends Available {

    long retrieveOid(String name);
    long[] retrieveOid(String name, int count);
    String retrieveTableNameByOid(Long oid);
    String retrieveTableNameByOidPrefix(String oidPrefix);

}
