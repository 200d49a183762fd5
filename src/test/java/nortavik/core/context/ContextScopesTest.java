/*
 * Exercises the thread-bound Context that ContextHolder manages over thread, session and
 * application stores. The tests cover the order in which scopes are searched, read-only views of
 * shared collections, and unbinding by ContextInitializeFilter even when the request fails. They
 * also check binding events for session values and copying of the context into threads made by
 * ContextAwareThreadFactory. Each test binds a context to the running thread, so cleanUp after
 * each one keeps it from leaking into the next.
 */
package nortavik.core.context;

import nortavik.core.context.threadfactory.ContextAwareThreadFactory;
import nortavik.core.exceptions.ProgrammingError;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.collections.map.UnmodifiableSortedMap;
import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.*;

public class ContextScopesTest {

    @After
    public void cleanUp() {
        ContextHolder.cleanUp();
    }

    @Test
    public void scopesAreSearchedInOrderAndSharedCollectionsAreReadOnly() {
        SessionContext session = new SessionContext();
        ApplicationContext application = new ApplicationContext();
        application.put("app", "a").put("key", "from application");
        // Binds a context over these stores to the current thread, which getContext then returns.
        ContextHolder.preparedForUnitTest(session, application);
        Context context = ContextHolder.getContext();

        // A put with no scope writes the thread scope, which get searches before session and
        // application.
        context.put("key", "from session", Scope.SESSION).put("key", "from thread");
        assertEquals("from thread", context.get("key"));
        // Putting null removes the thread value, so the lookup falls through to the session value.
        context.put("key", null);
        assertEquals("from session", context.get("key"));
        assertEquals("a", context.get("app"));
        // Only the session store is listed, so the application's app key is absent.
        assertEquals(new java.util.HashSet<String>(Arrays.asList("key")), context.listContextKeys(Scope.SESSION));

        List<String> list = new ArrayList<String>();
        context.put("list", list, Scope.SESSION);
        context.put("map", new TreeMap<String, String>(), Scope.APPLICATION);
        // A plain get hands back a read-only view of a session list, so adding throws.
        try {
            ((List) context.get("list")).add("x");
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        // A sorted map is wrapped in a sorted read-only view, so it keeps its sorted type.
        assertTrue(context.get("map", Scope.APPLICATION) instanceof UnmodifiableSortedMap);
        ((List) context.get("list", Scope.SESSION, ConcurrentStrategy.READ_WRITE)).add("x");
        assertEquals(Arrays.asList("x"), list);

        // the context works on its own copy of the application store
        assertNull(application.get("map"));
        // With the thread value removed earlier and the session now cleared, key resolves from the
        // application copy.
        context.clear(Scope.SESSION);
        assertEquals("from application", context.get("key"));
    }

    @Test
    public void theFilterUnbindsTheContextAlsoWhenTheRequestFails() throws Exception {
        // one stand-in serves as request, session and servlet context, holding no attributes
        Object http = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{HttpServletRequest.class, HttpSession.class, ServletContext.class},
                (proxy, method, args) -> method.getReturnType().isInterface() && method.getReturnType().isInstance(proxy) ? proxy : null);
        try {
            // The chain fails at once; the test expects the filter to let the ServletException
            // through and still unbind the context.
            new ContextInitializeFilter().doFilter((HttpServletRequest) http, null, (request, response) -> {
                throw new ServletException("failed");
            });
            fail();
        } catch (ServletException expected) {
        }
        // ProgrammingError here shows the context was unbound on the failing path.
        try {
            ContextHolder.getContext();
            fail();
        } catch (ProgrammingError expected) {
        }
    }

    @Test
    public void sessionValuesHearOfBindingAndUnbinding() {
        final List<String> events = new ArrayList<String>();
        SessionContextBindingListener listener = new SessionContextBindingListener() {
            public void afterValueBound(SessionContextBindingEvent event) {
                events.add("bound");
            }

            public void beforeValueUnbound(SessionContextBindingEvent event) {
                events.add("unbound");
            }
        };
        SessionContext session = new SessionContext();
        // Builds a context over these stores and binds it to this thread, as the last test's
        // cleanUp and getContext check.
        Context context = ContextHolder.instantiate(session, new ApplicationContext());
        context.put("a", listener, Scope.SESSION);
        // A listener stored in thread scope gets no events, so this put adds nothing to the event
        // list.
        context.put("b", listener, Scope.THREAD);
        context.put("a", null, Scope.SESSION);
        context.put("c", listener, Scope.SESSION);
        // Ending the session unbinds the remaining value c, which fires the last unbound event,
        // and empties the store; the trace is bound a, unbound a, bound c, unbound c.
        session.valueUnbound(null);
        assertEquals(Arrays.asList("bound", "unbound", "bound", "unbound"), events);
        assertTrue(session.listContextKeys().isEmpty());
    }

    /**
     * A thread from the factory sees both the thread value ann and the session value bob, so the
     * thread scope is carried over as well, not only the session.
     */
    @Test
    public void threadsFromTheFactoryCarryTheContext() throws Exception {
        SessionContext session = new SessionContext();
        Context context = ContextHolder.instantiate(session, new ApplicationContext());
        context.put("user", "ann").put("user", "bob", Scope.SESSION);
        final AtomicReference<Object[]> seen = new AtomicReference<Object[]>();
        Thread thread = ContextAwareThreadFactory.getInstance().newThread(new Runnable() {
            public void run() {
                Context inner = ContextHolder.getContext();
                seen.set(new Object[]{inner.get("user"), inner.get("user", Scope.SESSION)});
            }
        });
        thread.start();
        // Joining before reading makes the value set by the other thread visible here.
        thread.join();
        assertArrayEquals(new Object[]{"ann", "bob"}, seen.get());

        ContextHolder.cleanUp();
        try {
            ContextHolder.getContext();
            fail();
        } catch (nortavik.core.exceptions.ProgrammingError expected) {
        }
    }
}
