/*
 * Declares the order form DAO and service, a second DAO that names its form class in its
 * constructor, and a listener on submit and delete. The listener records each callback in order.
 * In beforeSubmit it rejects an order that has no lines by adding a form error.
 */
package testapp;

import nortavik.core.persistence.impl.BaseFormDao;
import nortavik.core.service.FormServiceFacade;
import nortavik.core.service.impl.BaseFormServiceFacadeSupport;
import nortavik.core.service.listener.FormDeleteEventListener;
import nortavik.core.service.listener.FormSubmitEventListener;

import java.util.ArrayList;
import java.util.List;

import testapp.model.OrderForm;

/**
 * The application's order form service, as test.spring.xml wires it.
 */
public class Orders {

    public static class OrderDao extends BaseFormDao<OrderForm> {
    }

    /**
     * Names its form class itself, before the post-construct.
     */
    public static class PresetOrderDao extends BaseFormDao<OrderForm> {
        public PresetOrderDao() {
            // Assigns the inherited formClass field directly, instead of leaving it for the base
            // class to work out.
            formClass = OrderForm.class;
        }
    }

    public interface OrderService extends FormServiceFacade<OrderForm> {
    }

    public static class OrderServiceImpl extends BaseFormServiceFacadeSupport<OrderForm, OrderDao> implements OrderService {
    }

    /**
     * Refuses orders without lines, and records what it hears.
     */
    public static class Listener implements FormSubmitEventListener<OrderForm>, FormDeleteEventListener {
        public final List<String> events = new ArrayList<String>();

        public void beforeSubmit(OrderForm form) {
            events.add("beforeSubmit");
            // The event is recorded before the check, so "beforeSubmit" appears even for a refused
            // order. An empty line list adds a form error through reject.
            if (form.getLines().isEmpty()) {
                form.reject("an order needs a line");
            }
        }

        /**
         * The id appears only after submit, for example "afterSubmit 1" when the new order got id
         * 1.
         */
        public void afterSubmit(OrderForm form) { events.add("afterSubmit " + form.getId()); }

        public void beforeDelete(Long id) { events.add("beforeDelete " + id); }

        public void afterDelete(Long id) { events.add("afterDelete " + id); }
    }
}
