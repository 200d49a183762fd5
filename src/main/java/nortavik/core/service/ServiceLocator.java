/*
 * Resolves service facades from the Container singleton, by class, by class and unique name, or by
 * name alone.
 */
package nortavik.core.service;

import nortavik.core.annotations.Nullable;
import nortavik.core.container.Container;
import nortavik.core.service.exceptions.UnexpectedServiceClassException;

public class ServiceLocator {

    @Nullable
    public static <T extends ServiceFacade> T lookup(Class<T> serviceClass) {
        return Container.getInstance().getBean(serviceClass);
    }

    @Nullable
    public static <T extends ServiceFacade> T lookup(Class<T> serviceClass, String serviceUniqueName) {
        return Container.getInstance().getBean(serviceClass, serviceUniqueName);
    }

    @Nullable
    public static ServiceFacade lookup(String serviceUniqueName) {

        // The name-only lookup returns an untyped bean, so it is checked against ServiceFacade; a
        // null result also fails instanceof and so throws UnexpectedServiceClassException.
        Object objMayBeService = Container.getInstance().getBean(serviceUniqueName);

        if (objMayBeService instanceof ServiceFacade)
            return (ServiceFacade) objMayBeService;

        throw new UnexpectedServiceClassException("Register bean with name:" + serviceUniqueName + " does not implement the Service interface.");

    }
}
