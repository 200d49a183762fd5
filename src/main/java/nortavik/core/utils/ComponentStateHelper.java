/*
 * Pairs a component name with an Available check so callers can fail fast when the component
 * cannot be used.
 */
package nortavik.core.utils;

public class ComponentStateHelper {

    private Available available;

    private String componentName;

    private ComponentStateHelper(String componentName, Available available) {
        this.componentName = componentName;
        this.available = available;
    }

    public static ComponentStateHelper create(String componentName, Available available){
        return new ComponentStateHelper(componentName, available);
    }

    /**
     * Throws IllegalStateException naming the component when isAvailable returns false; otherwise
     * returns without effect.
     */
    public void ensureAvailable() {
        if (!available.isAvailable()) {
            throw new IllegalStateException(componentName + " is not properly initialized, check component settings. ");
        }
    }

}
