/*
 * Contract for looking up named regex validations singly or all together.
 */
package nortavik.core.validation;

import nortavik.core.validation.impl.Validation;

public interface ValidationManager {
	Validation findValidationById(String validationIdentifier);
	Validation[] findAllValidations();
}
