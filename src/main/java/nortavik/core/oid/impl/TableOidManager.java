/*
 * OidManager in which every method, isAvailable included, throws a RuntimeException, so wiring it
 * as component.oidManager makes each oid service call fail.
 */
package nortavik.core.oid.impl;

public class TableOidManager implements OidManager {

    public long retrieveOid(String name) {
        throw new RuntimeException("This method is not implemented yet!");
    }

    public long[] retrieveOid(String name, int count) {
        throw new RuntimeException("This method is not implemented yet!");
    }

    public String retrieveTableNameByOidPrefix(String oidPrefix) {
        throw new RuntimeException("This method is not implemented yet!");
    }

    public String retrieveTableNameByOid(Long oid) {
        throw new RuntimeException("This method is not implemented yet!");
    }

    public boolean isAvailable() {
        throw new RuntimeException("This method is not implemented yet!");
    }


}
