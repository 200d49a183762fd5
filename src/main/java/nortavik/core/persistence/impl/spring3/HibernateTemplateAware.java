/*
 * Contract for objects that take a Spring HibernateTemplate by setter and report whether it was
 * injected.
 */
package nortavik.core.persistence.impl.spring3;

import org.springframework.orm.hibernate3.HibernateTemplate;

public interface HibernateTemplateAware {

    public boolean hibernateTemplateInjected();

    public void setHibernateTemplate(HibernateTemplate hibernateTemplate);

}
