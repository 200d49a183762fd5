/*
 * Holds the single Spring application context of the program and exposes its beans and classpath
 * resources. The context is made either lazily by getInstance from the Spring XML files under
 * conf, or once and explicitly by buildFromConfigurationFiles or startUp; initContainer and
 * startUp lock the same class monitor, so only one of them builds it. Either constructor publishes
 * the instance and then runs every hook registered beforehand, lowest startup level first;
 * registering a hook after that trips the Assert.is check on isInitialized.
 */
package nortavik.core.container;

import nortavik.core.annotations.Nullable;
import nortavik.core.exceptions.ApplicationException;
import nortavik.core.internal.components.Assert;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.Resource;

public class Container {

    /**
     * Static, so hooks can be registered before any container exists; it holds them until the
     * first container is constructed.
     */
    private static ContextInitializeHelper helper = new ContextInitializeHelper();
    /**
     * Level used when none is given; hooks with a smaller level run before these, hooks with a
     * larger level after.
     */
    private static final int DEFAULT_HOOK_KEY = 5;
    private final ApplicationContext applicationContext;

    public static void registerAfterContextInitHook(ContainerInitializedHook hook) {
        registerAfterContextInitHook(hook, DEFAULT_HOOK_KEY);
    }

    public static void registerAfterContextInitHook(ContainerInitializedHook hook, int startUpLevel) {
        helper.register(hook, startUpLevel);
    }

    /**
     * Builds the container from the conf files on the first call, so a later startUp or
     * buildFromConfigurationFiles then trips its Assert.is check.
     */
    public static Container getInstance() {
        initContainer();
        return LazyHolder.CONTAINER;
    }

    private static synchronized void initContainer() {
        if (LazyHolder.CONTAINER == null) {
            LazyHolder.CONTAINER = new Container();
        }
    }

    /**
     * Only reports the state; unlike getInstance it never builds the container.
     */
    public static boolean initialized() {
        return LazyHolder.CONTAINER != null;
    }

    public static void buildFromConfigurationFiles(String... configurationFilesPath) {
        ApplicationContext applicationContext
                = new ClassPathXmlApplicationContext(configurationFilesPath);
        startUp(applicationContext);
    }

    /**
     * Package private so that only code in this package, such as the servlet context listener, can
     * hand in an existing context; a second call trips the Assert.is check on the existing
     * container.
     */
    static synchronized void startUp(ApplicationContext context) {
        Assert.is(LazyHolder.CONTAINER == null, "Container is already start up.");
        LazyHolder.CONTAINER = new Container(context);
    }

    public static void buildFromConfigurationFiles(String configurationFilesPath) {
        buildFromConfigurationFiles(new String[]{configurationFilesPath});
    }

    /**
     * Builds the spring application context from the spring configuration files under conf on the classpath.
     */
    private Container() {
        applicationContext
                = new ClassPathXmlApplicationContext(new String[]{"classpath*:conf/*.spring.xml",
                "classpath*:conf/**/spring.xml"});
        // CONTAINER is assigned before the hooks fire, so a hook calling getInstance gets this
        // container instead of building another.
        LazyHolder.CONTAINER = this;
        helper.fireAndClear(this);
    }

    /**
     * For use of web application.
     *
     * @param context the already initialized spring application context
     */
    private Container(ApplicationContext context) {
        applicationContext = context;
        LazyHolder.CONTAINER = this;
        helper.fireAndClear(this);
    }

    /**
     * Lookups go straight to the Spring context, so an absent or ambiguous bean surfaces as
     * Spring's exception rather than as null.
     */
    public Object getBean(String beanId) {
        return applicationContext.getBean(beanId);
    }

    public <T> T getBean(Class<T> requireClass) {
        return (T) applicationContext.getBean(requireClass);
    }

    public <T> T getBean(Class<T> requiredClass, String beanId) {
        return (T) applicationContext.getBean(beanId, requiredClass);
    }

    /**
     * Get a resource from the spring application context.
     *
     * @param location resource path
     * @return the resource if found, otherwise return null
     */
    @Nullable
    public URL getResource(String location) {
        try {
            Resource resource
                    = applicationContext.getResource(location);
            // A missing resource yields null, while an I/O failure while resolving the URL is
            // rethrown as ApplicationException.
            if (!resource.exists()) {
                return null;
            } else {
                return resource.getURL();
            }
        } catch (IOException e) {
            throw new ApplicationException("error occur during getting resource for" + location, e);
        }

    }

    /**
     * Get resources matching a location pattern from the spring application context.
     *
     * @param locationPattern resource path pattern
     * @return the resources found, an empty array if none
     */
    public
    URL[] getResources(String locationPattern) {
        try {
            Resource[] resources
                    = applicationContext.getResources(locationPattern);
            // One URL per matched resource, in the order Spring returns them; no match gives an
            // empty array.
            URL[] urls = new URL[resources.length];
            for (int i = 0; i < urls.length; i++) {
                urls[i] = resources[i].getURL();
            }
            return urls;
        } catch (IOException e) {
            throw new ApplicationException("error occur during getting resource for" + locationPattern, e);
        }

    }

    /**
     * Only a missing bean definition means false; other Spring exceptions propagate.
     */
    public boolean isBeanDeployed(Class beanClass) {
        try {
            applicationContext.getBean(beanClass);
            return true;
        } catch (NoSuchBeanDefinitionException e) {
            return false;
        }
    }

    public boolean isBeanDeployed(String beanName) {
        try {
            applicationContext.getBean(beanName);
            return true;
        } catch (NoSuchBeanDefinitionException e) {
            return false;
        }
    }

    /**
     * Assigned by the constructors, which initContainer and startUp call, before the hooks fire.
     */
    private static class LazyHolder {
        private static Container CONTAINER;
    }

    private static class ContextInitializeHelper {
        /**
         * Hooks per startup level; a concurrent map and queues let threads register at the same
         * time without locking.
         */
        private static Map<Integer, ConcurrentLinkedQueue<ContainerInitializedHook>> hooks
                = new ConcurrentHashMap<Integer, ConcurrentLinkedQueue<ContainerInitializedHook>>();
        private static boolean isInitialized = false;

        public void fireAndClear(Container container) {
            // Copying and sorting the keys gives ascending level order: hooks at levels 1, 5 and
            // 10 run in that order, and within a level in registration order.
            List<Integer> hookKeys = new ArrayList<Integer>(hooks.keySet());
            Collections.sort(hookKeys);
            for(Integer hookKey : hookKeys){
                for (ContainerInitializedHook hook : hooks.get(hookKey)) {
                    hook.contextInitialized(container);
                }
            }
            // Dropping the map and setting the flag make firing a one-time event for the life of
            // the class.
            hooks.clear();
            hooks = null;
            isInitialized = true;
        }

        public void register(ContainerInitializedHook hook, int startUpLevel) {
            Assert.is(!isInitialized, "Context has already been initialized.");
            if (hooks.containsKey(startUpLevel)) {
                hooks.get(startUpLevel).add(hook);
            } else {
                ConcurrentLinkedQueue<ContainerInitializedHook> queueHooks
                        = new ConcurrentLinkedQueue<ContainerInitializedHook>();
                queueHooks.add(hook);
                // A queue put meanwhile by another thread for the same level is kept.
                ConcurrentLinkedQueue<ContainerInitializedHook> queued = hooks.putIfAbsent(startUpLevel, queueHooks);
                if (queued != null) {
                    queued.add(hook);
                }
            }
        }
    }
}
