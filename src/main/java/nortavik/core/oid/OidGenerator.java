/*
 * Hibernate identifier generator that takes its numeric ids from the oid service. Hibernate calls
 * configure first, which stores the mapping's oidKey parameter. Each later generate call ignores
 * the session and entity and asks OidUtils for the next id under that key.
 */
package nortavik.core.oid;

import java.io.Serializable;
import java.util.Properties;

import org.hibernate.HibernateException;
import org.hibernate.MappingException;
import org.hibernate.dialect.Dialect;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.id.Configurable;
import org.hibernate.id.IdentifierGenerator;
import org.hibernate.type.Type;

public class OidGenerator implements IdentifierGenerator, Configurable {

    /**
     * Mapping parameter whose value becomes oidKey; it has to match a target registered in the oid
     * configuration.
     */
    public static final String OID_KEY_PROP_NAME = "oidKey";
    public static final String CLASS_NAME = "nortavik.core.oid.OidGenerator";
    public String oidKey;

    public Serializable generate(SessionImplementor session, Object object)
            throws HibernateException {

        return OidUtils.retrieveOid(oidKey);

    }


    public void configure(Type type, Properties params, Dialect dialect)
            throws MappingException {

        oidKey = params.getProperty(OID_KEY_PROP_NAME);

    }

}
