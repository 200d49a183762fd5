package nortavik.core.container;

/**
 * Define the hook method will be fired after container initialized, framework users can
 * register such hook by call {@link Container#registerAfterContextInitHook(ContainerInitializedHook, int)}
 */
public interface ContainerInitializedHook {

    /**
     * The callback method after {@link Container} is instantiated.
     *
     * @param container initialized {@link nortavik.core.container.Container}
     */
    public void contextInitialized(Container container);

}
