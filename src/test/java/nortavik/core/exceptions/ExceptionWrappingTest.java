/*
 * Checks how failures are converted as they cross layers. A raw runtime failure in a service call
 * becomes a plain ApplicationException and the call's writes are rolled back. Bad persistence
 * lookups raise PersistenceException. UiExceptionWrapperInterceptor wraps other exceptions in
 * UiException and lets a BusinessException through unchanged.
 */
package nortavik.core.exceptions;

import nortavik.core.container.Container;
import nortavik.core.persistence.BasicPersistenceManager;
import nortavik.core.service.ServiceLocator;
import nortavik.core.web.impl.UiExceptionWrapperInterceptor;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.springframework.aop.framework.ProxyFactory;
import testapp.Items;
import testapp.vo.ItemVo;

import static org.junit.Assert.*;

public class ExceptionWrappingTest {

    @Test
    public void serviceAndPersistenceFailuresAreWrapped() {
        Items.ItemService items = ServiceLocator.lookup(Items.ItemService.class);
        int before = items.findAll().length;
        try {
            // The array mixes a valid item with null, so the call fails with a
            // NullPointerException. The count taken beforehand is compared afterwards to show that
            // none of the call's writes were kept.
            items.doApply(new ItemVo[]{new ItemVo(-1L, "kept?", 1.0), null}, null, null);
            fail();
        } catch (ApplicationException e) {
            // The class is compared exactly rather than with instanceof, so a subclass of
            // ApplicationException would fail this check.
            assertEquals(ApplicationException.class, e.getClass());
            assertTrue(e.getCause() instanceof NullPointerException);
        }
        assertEquals("the call's transaction is rolled back", before, items.findAll().length);

        BasicPersistenceManager manager = (BasicPersistenceManager) Container.getInstance().getBean("persistence.persistenceManager");
        try {
            manager.find("from no_such_entity");
            fail();
        } catch (PersistenceException expected) {
        }
        try {
            items.findBo(null);
            fail();
        } catch (PersistenceException expected) {
        }
    }

    @Test
    public void uiWrapperWrapsAllButApplicationExceptions() throws Exception {
        // The counter makes the first call throw a plain runtime exception and every later call a
        // BusinessException, so the same proxy exercises both branches of the interceptor in turn.
        Callable<Object> failing = new Callable<Object>() {
            int calls;

            public Object call() {
                if (calls++ == 0) {
                    throw new IllegalStateException("boom");
                }
                throw new BusinessException("refused");
            }
        };
        ProxyFactory factory = new ProxyFactory(failing);
        factory.addAdvice(new UiExceptionWrapperInterceptor());
        Callable<Object> proxy = (Callable<Object>) factory.getProxy();
        try {
            proxy.call();
            fail();
        } catch (UiException e) {
            assertTrue(e.getCause() instanceof IllegalStateException);
        }
        try {
            proxy.call();
            fail();
        } catch (BusinessException expected) {
        }
    }
}
