/*
 * Reads the validation manager and validator beans by name. It checks that rules merged from the
 * core and application files give two rules, with the application's email rule replacing the core
 * one. It then validates address view objects, singly and as an array, and checks the UiException
 * messages.
 */
package nortavik.core.validation;

import nortavik.core.container.Container;
import nortavik.core.exceptions.ProgrammingError;
import nortavik.core.exceptions.UiException;
import nortavik.core.validation.impl.Validation;
import nortavik.core.validation.impl.Validator;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import testapp.Components;

import static org.junit.Assert.*;

public class ValidationTest {

    @Test
    public void rulesComeFromTheCoreAndApplicationFilesAndCheckViewObjects() throws Exception {
        ValidationManager manager = (ValidationManager) Container.getInstance().getBean("component.validationManager");
        Map<String, String> rules = new HashMap<String, String>();
        for (Validation validation : manager.findAllValidations()) {
            rules.put(validation.getValidIdentifier(), validation.getRegExp());
        }
        // The overriding email rule replaces the core one rather than adding a third rule.
        assertEquals(2, rules.size());
        assertEquals("\\d{5}", rules.get("zip"));
        // the application's email rule replaces the core one
        assertEquals("[^@]+@[^@]+", manager.findValidationById("email").getRegExp());
        assertEquals("needs an @.", manager.findValidationById("email").getInvalidMessage());
        assertEquals("Five digits.", manager.findValidationById("zip").getPromptMessage());
        try {
            // An unknown rule id raises ProgrammingError.
            manager.findValidationById("phone");
            fail();
        } catch (ProgrammingError expected) {
        }

        Validator validator = (Validator) Container.getInstance().getBean("component.validator");
        validator.validate(new Components.AddressVo("Main St", "12345"));
        // A null zip passes, so the zip rule is checked only when a value is present.
        validator.validate(new Components.AddressVo("Main St", null));
        try {
            validator.validate(new Components.AddressVo(null, "12a"));
            fail();
        } catch (UiException e) {
            // For one object, messages are joined as field:message with no separator, street
            // first.
            assertEquals("street:is required.zip:must have five digits.", e.getMessage());
        }
        try {
            validator.validate(new Components.AddressVo[]{new Components.AddressVo("a", "1"), new Components.AddressVo(null, "12345")});
            fail();
        } catch (UiException e) {
            // For an array, each message ends with a space. The first element fails on zip and the
            // second on street.
            assertEquals("zip:must have five digits. street:is required. ", e.getMessage());
        }
    }
}
