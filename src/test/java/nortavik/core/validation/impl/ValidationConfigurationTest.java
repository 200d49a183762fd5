/*
 * Initialises a ValidationConfiguration from the core rule file alone, then starts the container,
 * and checks that the configuration reports itself available with exactly one rule.
 */
package nortavik.core.validation.impl;

import nortavik.core.container.Container;

import org.junit.Test;

import static org.junit.Assert.*;

public class ValidationConfigurationTest {

    @Test
    public void theCoreFileAloneMakesValidationAvailable() {
        ValidationConfiguration configuration = new ValidationConfiguration();
        configuration.setCoreConfigLocation("classpath:conf/core/validations.xml");
        configuration.init();
        Container.getInstance();
        assertTrue(configuration.isAvailable());
        assertEquals(1, configuration.getAllValidations().length);
    }
}
