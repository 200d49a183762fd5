/*
 * Checks that the item and note entity services, looked up through ServiceLocator, store, find,
 * batch-apply and delete records, and that the item listener bean from the container records its
 * callbacks in order. The services and the listener are fetched once for the whole class, and all
 * tests share one store. Item counts are therefore taken from the store during the test and
 * compared relative to that, not as fixed numbers.
 */
package nortavik.core.service;

import nortavik.core.container.Container;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import testapp.Items;
import testapp.model.NoteBo;
import testapp.vo.ItemVo;

import static org.junit.Assert.*;

public class EntityServicesTest {

    private static Items.ItemService items;
    private static Items.Listener listener;

    @BeforeClass
    public static void start() {
        items = ServiceLocator.lookup(Items.ItemService.class);
        listener = Container.getInstance().getBean(Items.Listener.class);
    }

    @Test
    public void savesFindsAndDeletesThroughTheListeners() {
        assertNotNull(listener.service);
        // The listener bean lives across tests, so its events are cleared to compare only the
        // callbacks of the next save.
        listener.events.clear();
        ItemVo pen = items.doSave(new ItemVo(null, "pen", 2.0));
        Long id = pen.getId();
        assertNotNull(id);
        // The before-save callback sees the id still null, so the id is assigned during the save.
        assertEquals(Arrays.asList("beforeSave pen null", "afterSave pen true"), listener.events);

        pen.setName("red pen");
        items.doSave(pen);
        assertEquals("red pen", items.find(id).getName());
        assertEquals("red pen", items.findBo(id).getName());
        ItemVo ink = items.doSave(new ItemVo(null, "ink", 1.0));
        // Two ids give two items, and an empty id array gives an empty result rather than an
        // error.
        assertEquals(2, items.find(new Long[]{id, ink.getId()}).length);
        assertEquals(0, items.find(new Long[0]).length);
        // The total is read at this point because other tests may already have added items; the
        // array, the BO list and the counter service must all agree on it.
        int all = items.findAll().length;
        assertEquals(all, items.findAllBo().size());
        assertEquals(all, ServiceLocator.lookup(Items.ItemCounter.class).count());

        listener.events.clear();
        assertTrue(items.doDelete(id));
        assertEquals(Arrays.asList("beforeDelete " + id, "afterDelete " + id), listener.events);
        assertNull(items.findBo(id));
        // Deleting one item lowers the total by one, for example 5 to 4.
        assertEquals(all - 1, items.findAll().length);
    }

    @Test
    public void applyCreatesUpdatesAndDeletesInOneCall() {
        ItemVo old = items.doSave(new ItemVo(null, "old", 1.0));
        ItemVo gone = items.doSave(new ItemVo(null, "gone", 1.0));
        old.setName("renewed");

        // The three arguments are the records to create, the records to update and the ids to
        // delete. The new item carries the temporary key -5 so the caller can match it to its
        // stored id.
        MapResult[] created = items.doApply(new ItemVo[]{new ItemVo(-5L, "new", 3.0)}, new ItemVo[]{old}, new Long[]{gone.getId()});

        assertEquals(1, created.length);
        // Each MapResult pairs the caller's temporary key with the id the store assigned.
        assertEquals(-5L, created[0].getKey());
        Long storedId = (Long) created[0].getValue();
        assertEquals("new", items.find(storedId).getName());
        assertEquals("renewed", items.find(old.getId()).getName());
        assertNull(items.findBo(gone.getId()));
        // Passing null for all three arguments gives an empty array.
        assertEquals(0, items.doApply(null, null, null).length);
    }

    @Test
    public void businessObjectsAreStoredThroughTheirPersistenceObjects() {
        Items.NoteService notes = ServiceLocator.lookup(Items.NoteService.class);
        NoteBo note = new NoteBo();
        note.setTitle("first");
        NoteBo stored = notes.doSave(note);
        assertNotNull(stored.getId());

        stored.setTitle("second");
        notes.doSave(stored);
        NoteBo found = notes.find(stored.getId());
        // find returns a fresh instance, not the object that was saved.
        assertNotSame(stored, found);
        assertEquals("second", found.getTitle());
        assertEquals("second", notes.find(new Long[]{stored.getId()})[0].getTitle());
        // Only one note exists at this point, because the second save updated the same record.
        assertEquals(1, notes.findAll().length);
        MapResult[] created = notes.doApply(new NoteBo[]{new NoteBo()}, null, null);
        assertNotNull(notes.find((Long) created[0].getValue()));
        assertTrue(notes.doDelete(stored.getId()));
        // One note is added through doApply and the first one is deleted, so the count stays at 1
        // + 1 - 1 = 1.
        assertEquals(1, notes.findAll().length);
    }
}
