/*
 * Extends the lookup facade with create, update and delete operations; in the implementation
 * shown, overloads without a party id act on the global party id.
 */
package nortavik.core.envvar;

import java.util.Map;

public interface EnvVarService extends EnvVarServiceFacade {

    void createEnvVar(String key, String value);

    void createEnvVar(Map<String, String> values, String parent);

    void createEnvVar(String key, String value, String partyId);

    void createEnvVar(Map<String, String> values, String parent, String partyId);

    void updateEnvVar(String key, String value);

    void updateEnvVar(String key, String value, String partyId);

    void delete(String key, String partyId);

    void delete(String key);
}
