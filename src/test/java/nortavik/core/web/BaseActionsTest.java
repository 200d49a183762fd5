/*
 * Builds the test application's Struts actions through a SpringObjectFactory, the way the Struts
 * Spring plugin does, and calls their action methods directly. It covers grid, dynamic-map, model,
 * legacy and detail item actions, order apply, detail and delete actions, and tree root and
 * children actions. Data is first stored through services or plain SQL, and each test then checks
 * what the action exposes through its getters. The item assertions count rows as the test adds and
 * removes them.
 */
package nortavik.core.web;

import com.opensymphony.xwork2.spring.SpringObjectFactory;

import nortavik.core.container.Container;
import nortavik.core.exceptions.ProgrammingError;
import nortavik.core.service.MapResult;
import nortavik.core.service.ServiceLocator;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import testapp.Items;
import testapp.Nodes;
import testapp.model.OrderForm;
import testapp.vo.ItemVo;
import testapp.vo.NodeVo;
import testapp.web.BaseActions;

import static org.junit.Assert.*;

public class BaseActionsTest {

    private static SpringObjectFactory factory;

    @BeforeClass
    public static void start() {
        Container.getInstance();
        factory = new SpringObjectFactory();
        // The container is started first, and the application context captured by the test
        // application is then given to the factory.
        factory.setApplicationContext(BaseActions.ContextCapture.context);
    }

    /**
     * As the Spring plugin of Struts builds an action.
     */
    private static <T> T build(Class<T> actionClass) throws Exception {
        // An empty map means no extra settings are applied while building; the cast is unchecked.
        return (T) factory.buildBean(actionClass, Collections.<String, Object>emptyMap());
    }

    @Test
    public void gridModelLegacyAndDetailActionsFillTheirGetters() throws Exception {
        Items.ItemService items = ServiceLocator.lookup(Items.ItemService.class);
        Long pen = items.doSave(new ItemVo(null, "pen", 1.0)).getId();
        items.doSave(new ItemVo(null, "ink", 2.0));

        BaseActions.ItemGridController grid = build(BaseActions.ItemGridController.class);
        // With one row per page, the grid returns one item while the pager still counts both, 2.
        grid.getQuery().rowsPerPage(1);
        assertEquals("success", grid.query());
        assertEquals("id", grid.getIdentifier());
        assertEquals(1, grid.getItems().length);
        assertEquals(2, grid.getPager().totalCount());

        BaseActions.ItemDynamicController dynamic = build(BaseActions.ItemDynamicController.class);
        // The mapping renames column ITEM_NAME to the key name in each row map.
        dynamic.setMappings(Collections.singletonMap("ITEM_NAME", "name"));
        dynamic.query();
        assertEquals("id", dynamic.getIdentifier());
        assertEquals(2, dynamic.getItems().length);
        assertTrue(dynamic.getItems()[0].containsKey("name"));
        // Setting the query method to findAll makes query fail with a ProgrammingError whose
        // message begins "unable to locate findAll".
        dynamic.setQueryMethod("findAll");
        try {
            dynamic.query();
            fail();
        } catch (ProgrammingError expected) {
            assertTrue(expected.getMessage(), expected.getMessage().startsWith("unable to locate findAll"));
        }

        BaseActions.ItemModelController model = build(BaseActions.ItemModelController.class);
        model.setModel(new ItemVo(null, "nib", 3.0));
        // save gives the model an id, view reloads it by that id, and query fills the items (pen,
        // ink, nib, so 3) and clears the model.
        model.save();
        Long nib = model.getModel().getId();
        model.setModel(new ItemVo(nib, null, null));
        model.view();
        assertEquals("nib", model.getModel().getName());
        model.query();
        assertEquals(3, model.getItems().length);
        assertNull(model.getModel());
        model.setModel(new ItemVo(nib, null, null));
        // Deleting nib takes the store back to 2 items.
        model.delete();
        assertEquals(2, items.findAll().length);

        BaseActions.ItemLegacyController legacy = build(BaseActions.ItemLegacyController.class);
        // prepare creates the model before execute. execute returns "list", and save returns
        // "redirectList" after adding the third item.
        legacy.prepare();
        assertNotNull(legacy.getModel());
        assertEquals("list", legacy.execute());
        assertEquals(2, legacy.getItems().length);
        legacy.getModel().setName("cap");
        assertEquals("redirectList", legacy.save());
        assertEquals(3, items.findAll().length);

        BaseActions.ItemDetailController detail = build(BaseActions.ItemDetailController.class);
        // The detail action loads the full item from the id on the item passed in.
        detail.setItem(new ItemVo(pen, null, null));
        detail.query();
        assertEquals("pen", detail.getItem().getName());
    }

    @Test
    public void formActionsSaveCopyErrorsFindAndDelete() throws Exception {
        BaseActions.OrderApplyController apply = build(BaseActions.OrderApplyController.class);
        OrderForm form = new OrderForm().line("pen");
        form.setSerialNo("A-1");
        apply.setForm(form);
        apply.saveDraft();
        MapResult created = apply.getCreatedIds()[0];
        // A saved draft yields one MapResult with a null key and the new id as its value.
        assertNull(created.getKey());
        Long id = (Long) created.getValue();

        BaseActions.OrderDetailController detail = build(BaseActions.OrderDetailController.class);
        OrderForm wanted = new OrderForm();
        wanted.setId(id);
        detail.setForm(wanted);
        detail.query();
        assertEquals("A-1", detail.getForm().getSerialNo());
        assertEquals("Draft", detail.getForm().getDisplayStatus());

        BaseActions.OrderApplyController invalid = build(BaseActions.OrderApplyController.class);
        OrderForm incomplete = new OrderForm();
        // An empty serial number makes apply return "success" with no created ids, one action
        // error and a field error on serialNo.
        incomplete.setSerialNo("");
        invalid.setForm(incomplete);
        assertEquals("success", invalid.apply());
        assertNull(invalid.getCreatedIds());
        assertEquals(Arrays.asList("the order is incomplete"), invalid.getActionErrors());
        assertEquals(Arrays.asList("is empty"), invalid.getFieldErrors().get("serialNo"));

        BaseActions.OrderDeleteController delete = build(BaseActions.OrderDeleteController.class);
        // Deleting by id leaves the detail action with a null form on its next query.
        delete.setDeletedItem(new Long[]{id});
        delete.delete();
        detail.setForm(wanted);
        detail.query();
        assertNull(detail.getForm());
    }

    @Test
    public void treeActionsGiveTheRootAndChildren() throws Exception {
        // The root row is inserted by SQL with id 1, and the leaf is then saved with parent 1.
        Container.getInstance().getBean(SimpleJdbcTemplate.class).update("insert into TEST_NODE (ID, NODE_NAME) values (1, 'root')");
        Long leaf = ServiceLocator.lookup(Nodes.NodeService.class).doSave(new NodeVo("leaf", 1L)).getId();

        BaseActions.NodeRootController root = build(BaseActions.NodeRootController.class);
        assertEquals("root", root.index());
        // getModels returns an array of NodeVo whose first entry is the root.
        assertEquals("root", ((NodeVo) ((Object[]) root.getModels())[0]).getName());

        BaseActions.NodeChildrenController children = build(BaseActions.NodeChildrenController.class);
        children.setId(1L);
        assertEquals("children", children.view());
        Object[] nodes = (Object[]) children.getModel().getChildren();
        // A child's label is its id as a string.
        assertEquals(String.valueOf(leaf), ((NodeVo) nodes[0]).getLabel());
    }
}
