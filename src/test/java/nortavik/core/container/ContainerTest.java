/*
 * Starts the Container singleton from its configuration files and checks startup hooks, bean
 * lookup by name and type, classpath resource lookup, and service lookup through ServiceLocator.
 */
package nortavik.core.container;

import nortavik.core.service.ServiceLocator;
import nortavik.core.service.exceptions.UnexpectedServiceClassException;

import java.util.Arrays;

import javax.sql.DataSource;

import org.junit.Test;
import testapp.Items;

import static org.junit.Assert.*;

public class ContainerTest {

    @Test
    public void startsFromConfFilesAndLooksUpBeansServicesAndResources() {
        Container container = Container.getInstance();
        assertTrue(Container.initialized());
        assertSame(container, Container.getInstance());
        // Startup hooks must fire exactly in this recorded order.
        assertEquals(Arrays.asList("level 3", "default", "level 7"), Items.HookRecorder.FIRED);

        assertNotNull(container.getBean(DataSource.class));
        // Lookup by name alone and by type plus name return the same bean instance.
        assertSame(container.getBean("persistence.dataSource"), container.getBean(DataSource.class, "persistence.dataSource"));
        assertTrue(container.isBeanDeployed("persistence.persistenceManager"));
        assertFalse(container.isBeanDeployed("no.such.bean"));

        assertNotNull(container.getResource("classpath:conf/persistence.properties"));
        // A resource that does not exist comes back as null rather than an exception.
        assertNull(container.getResource("classpath:conf/no-such-file"));
        assertTrue(container.getResources("classpath*:conf/*.spring.xml").length >= 3);
        // A pattern with no matches gives an empty array, not null.
        assertEquals(0, container.getResources("classpath*:conf/no-such-*.xml").length);

        Items.ItemService service = ServiceLocator.lookup(Items.ItemService.class);
        assertSame(service, ServiceLocator.lookup(Items.ItemService.class, "test.itemService"));
        assertSame(service, ServiceLocator.lookup("test.itemService"));
        try {
            // A bean that exists but is not a service is refused with
            // UnexpectedServiceClassException.
            ServiceLocator.lookup("persistence.dataSource");
            fail();
        } catch (UnexpectedServiceClassException expected) {
        }
    }
}
