/*
 * Binds each generic base controller of the framework to the application's services and value
 * types, so every web action here is a concrete class with no code of its own. The item actions
 * cover grid queries, dynamic grids, models, legacy calls and detail lookups over the item
 * service. The order actions apply, delete and look up forms, and the node actions load the tree
 * root and a node's children. The context capture stores the Spring context in a static field when
 * the context starts.
 */
package testapp.web;

import nortavik.core.web.BaseFormApplyController;
import nortavik.core.web.BaseFormDeleteController;
import nortavik.core.web.BaseFormQueryDetailController;
import nortavik.core.web.BaseGridQueryController;
import nortavik.core.web.BaseGridQueryDetailController;
import nortavik.core.web.BaseModelController;
import nortavik.core.web.legacy.BaseLegacyController;
import nortavik.core.web.struts2.DynamicGridQueryController;
import nortavik.paradigm.treegrid.impl.BaseTreeQueryChildrenController;
import nortavik.paradigm.treegrid.impl.BaseTreeQueryRootController;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import testapp.Items;
import testapp.Nodes;
import testapp.Orders;
import testapp.model.OrderForm;
import testapp.vo.ItemVo;
import testapp.vo.NodeVo;

/**
 * The application's subclasses of the base actions.
 */
public class BaseActions {

    /**
     * Keeps the Spring context, from which the Spring plugin of Struts builds actions.
     */
    public static class ContextCapture implements ApplicationContextAware {
        /**
         * Static, so it is null until a context sets it, and each later context replaces it.
         */
        public static ApplicationContext context;

        /**
         * Spring calls this on startup for a bean of this class, and the instance method writes
         * the shared static field.
         */
        public void setApplicationContext(ApplicationContext applicationContext) { context = applicationContext; }
    }

    /**
     * The type arguments choose the service the controller calls and the value type it returns.
     */
    public static class ItemGridController extends BaseGridQueryController<Items.ItemService, ItemVo> {
    }

    public static class ItemDynamicController extends DynamicGridQueryController<Items.ItemService> {
    }

    public static class ItemModelController extends BaseModelController<Items.ItemService, ItemVo> {
    }

    public static class ItemLegacyController extends BaseLegacyController<Items.ItemService, ItemVo> {
    }

    public static class ItemDetailController extends BaseGridQueryDetailController<Items.ItemService, ItemVo> {
    }

    /**
     * An order form is its own value type, so OrderForm is both the submitted and the returned
     * type.
     */
    public static class OrderApplyController extends BaseFormApplyController<Orders.OrderService, OrderForm> {
    }

    public static class OrderDeleteController extends BaseFormDeleteController<Orders.OrderService, OrderForm> {
    }

    public static class OrderDetailController extends BaseFormQueryDetailController<Orders.OrderService, OrderForm> {
    }

    /**
     * Together with the children controller, serves the tree's first load and later expansions
     * through the node service.
     */
    public static class NodeRootController extends BaseTreeQueryRootController<Nodes.NodeService, NodeVo> {
    }

    public static class NodeChildrenController extends BaseTreeQueryChildrenController<Nodes.NodeService, NodeVo> {
    }
}
