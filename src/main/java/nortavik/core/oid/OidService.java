/*
 * Service contract for drawing numeric ids by target name, singly or in batches, and for mapping
 * an id or its prefix back to a table name.
 */
package nortavik.core.oid;

import nortavik.core.service.ServiceFacade;

public interface OidService extends ServiceFacade {

    long retrieveOid(String name);

    long[] retrieveOid(String name, int count);

    String retrieveTableNameByOidPrefix(String oidPrefix);

    String retrieveTableNameByOid(Long oid);
}
