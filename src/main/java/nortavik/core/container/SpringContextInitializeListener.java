/*
 * At servlet context startup, takes the root Spring web application context from the servlet
 * context and starts the Container with it, so container hooks fire at that point.
 */
package nortavik.core.container;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * For web application: starts the {@link Container} with the web application's spring application context.
 */
public class SpringContextInitializeListener implements ServletContextListener {

    @Override
    public void contextInitialized(ServletContextEvent servletContextEvent) {
        ServletContext servletContext = servletContextEvent.getServletContext();
        ApplicationContext context = WebApplicationContextUtils.getWebApplicationContext(servletContext);
        Container.startUp(context);
    }

    /**
     * Nothing is torn down on shutdown; the Container stays assigned.
     */
    @Override
    public void contextDestroyed(ServletContextEvent servletContextEvent) {
        // ignore
    }
}
