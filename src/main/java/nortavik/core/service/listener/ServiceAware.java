/*
 * Setter contract through which an implementer receives a service of type S.
 */
package nortavik.core.service.listener;

public interface ServiceAware<S> {

    void setService(S s);

}
