package nortavik.core.service;

/**
 * this is a marker interface, the service facade in system should implement, to be discover as service.
 */
public interface ServiceFacade {
}
