/*
 * Prepares a Context for each HTTP request and binds it to the request thread while the rest of
 * the filter chain runs. The session context lives as an attribute of the HTTP session and the
 * application context as an attribute of the servlet context, each made on first use; after the
 * chain returns, the request's copy of the application context is copied again and stored back.
 */
package nortavik.core.context;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ContextInitializeFilter implements Filter {

    private static final String INIT_LAZY = "lazy";
    static final String SESSION_CONTEXT_KEY = "nortavik_core_context_session";
    static final String APPLICATION_CONTEXT_KEY = "nortavik_core_context_application";

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
    }

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse,
                         FilterChain filterChain) throws IOException, ServletException {
        if (servletRequest instanceof HttpServletRequest) {
            HttpServletRequest httpServletRequest = (HttpServletRequest) servletRequest;

            // getSession creates the session if absent, so every request gets a session context.
            HttpSession session = httpServletRequest.getSession();
            SessionContext sessionContext = (SessionContext) session.getAttribute(SESSION_CONTEXT_KEY);
            if (sessionContext == null) {
                sessionContext = new SessionContext();
                session.setAttribute(SESSION_CONTEXT_KEY, sessionContext);
            }

            ServletContext servletContext = session.getServletContext();
            ApplicationContext applicationContext = (ApplicationContext) servletContext.getAttribute(APPLICATION_CONTEXT_KEY);
            if (applicationContext == null) {
                // A fresh application context is not stored here; it reaches the servlet context
                // only after the chain completes.
                applicationContext = new ApplicationContext();
            }

            Context context = ContextHolder.instantiate(sessionContext, applicationContext);

            try {
                filterChain.doFilter(httpServletRequest, servletResponse);

                // Reached only when the chain returns normally, so an exception leaves the stored
                // application context as it was.
                applicationContext = context.getApplicationContext().shallowCopy();
                servletContext.setAttribute(APPLICATION_CONTEXT_KEY, applicationContext);
            } finally {
                // Thread values are dropped before the context is unbound from this thread, also
                // when the request fails.
                context.clear(Scope.THREAD);
                ContextHolder.cleanUp();
            }
        }
    }

    @Override
    public void destroy() {

    }
}
