/*
 * Static entry points that look up the OidService through ServiceLocator on every call and forward
 * each request unchanged, so code without injection, such as OidGenerator, can draw ids.
 */
package nortavik.core.oid;

import nortavik.core.service.ServiceLocator;

public class OidUtils {

    public static long retrieveOid(String name) {
        return getService().retrieveOid(name);
    }

    public static long[] retrieveOid(String name, int count){
        return getService().retrieveOid(name, count);
    }

    private static OidService getService() {
        return ServiceLocator.lookup(OidService.class);
    }

    public static String retrieveTableNameByOidPrefix(String oidPrefix) {
        return getService().retrieveTableNameByOidPrefix(oidPrefix);
    }

    public static String retrieveTableNameByOid(Long oid) {
        return getService().retrieveTableNameByOid(oid);
    }
}
