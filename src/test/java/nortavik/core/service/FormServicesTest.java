/*
 * Drives an order form service through its lifecycle in one test method: saving a draft, loading
 * it by id and by serial number, a rejected submission, a submission that replaces lines, status
 * updates, a column query and deletion. A listener bean records the callbacks. Each step relies on
 * the state left by the steps before it, so their order matters.
 */
package nortavik.core.service;

import nortavik.core.container.Container;
import nortavik.core.query.Condition;
import nortavik.core.query.Parameter;
import nortavik.core.query.Query;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;
import testapp.Orders;
import testapp.model.OrderForm;

import static org.junit.Assert.*;

public class FormServicesTest {

    @Test
    public void draftsSubmitsUpdatesAndDeletesForms() {
        Orders.OrderService orders = ServiceLocator.lookup(Orders.OrderService.class);
        Orders.Listener listener = Container.getInstance().getBean(Orders.Listener.class);

        OrderForm draft = new OrderForm().line("pen");
        draft.setSerialNo("ORD-1");
        // doSaveDraft returns the new id itself rather than the form.
        Long id = orders.doSaveDraft(draft);
        OrderForm stored = orders.find(id);
        // A draft is stored with form status 1 and the display text "Draft".
        assertEquals(Integer.valueOf(1), stored.getFormStatus());
        assertEquals("Draft", stored.getDisplayStatus());
        assertEquals("pen", stored.getLines().get(0).getProduct());
        assertEquals(id, orders.find("ORD-1").getId());
        // An unknown serial number gives null rather than an exception.
        assertNull(orders.find("ORD-0"));
        // a DAO that names its form class itself loads by serial number too
        Orders.PresetOrderDao preset = Container.getInstance().getBean(Orders.PresetOrderDao.class);
        // The DAO is called directly instead of through a service, so the call is wrapped in a
        // TransactionTemplate built on the container's transaction manager.
        assertEquals(id, new TransactionTemplate(Container.getInstance().getBean(PlatformTransactionManager.class))
                .execute(status -> preset.load("ORD-1").getId()));

        listener.events.clear();
        OrderForm empty = new OrderForm();
        // An empty form fails submission. doSave returns -1, the id stays null, only the
        // before-submit callback fires, and the errors are recorded on the form.
        assertEquals(Long.valueOf(-1), orders.doSave(empty));
        assertNull(empty.getId());
        assertEquals(Arrays.asList("beforeSubmit"), listener.events);
        assertTrue(empty.hasError());

        // submitting the stored form replaces its lines
        stored.getLines().clear();
        // line() returns the form, so calls can be chained.
        stored.line("ink").line("nib");
        assertEquals(id, orders.doSave(stored));
        OrderForm submitted = orders.find(id);
        assertEquals(Integer.valueOf(2), submitted.getFormStatus());
        assertEquals("Submitted", submitted.getDisplayStatus());
        assertEquals(2, submitted.getLines().size());
        assertEquals("ink", submitted.getLines().get(0).getProduct());
        // The events were not cleared after the failed submission. That entry comes first, this
        // submission's before-callback second, and the after-callback third, at index 2.
        assertEquals("afterSubmit " + id, listener.events.get(2));

        orders.doUpdateFormStatus(id, OrderForm.FORM_STATUS_IN_WORKFLOW);
        orders.doUpdateDisplayStatus(id, "In workflow");
        // FORM_STATUS_IN_WORKFLOW is read back as 11.
        assertEquals(Integer.valueOf(11), orders.find(id).getFormStatus());
        assertEquals("In workflow", orders.find(id).getDisplayStatus());

        // The condition filters column SERIALNO with the EQ operator. Each result row is a map
        // keyed by upper-case column names, such as DISPLAYSTATUS.
        Map<String, Object>[] rows = orders.query(new Query().condition(new Condition().name("SERIALNO")
                .parameter(new Parameter().operator(Parameter.EQ).arguments("ORD-1")))).simpleGetItems();
        assertEquals(1, rows.length);
        assertEquals("In workflow", rows[0].get("DISPLAYSTATUS"));

        listener.events.clear();
        assertTrue(orders.doDelete(new Long[]{id}));
        assertEquals(Arrays.asList("beforeDelete " + id, "afterDelete " + id), listener.events);
        assertNull(orders.find(id));
        // Once the form is deleted, updating its status raises ApplicationException.
        try {
            orders.doUpdateFormStatus(id, 1);
            fail();
        } catch (nortavik.core.exceptions.ApplicationException expected) {
        }
    }
}
