package nortavik.core.utils;

/**
 * ComponentStateHelper polls this before a component is used.
 */
public interface Available {

    /**
     * check the concept availability
     *
     * @return true if available, false otherwise
     */
    boolean isAvailable();

}
