/*
 * Checks a ViewObject, or each element of an array, against the Required and Regex annotations on
 * its setters, and throws one UiException carrying every failure. For each property that has a
 * setter, handleRequired demands a non-null getter value. handleRegex matches the value's text
 * against the regexp named by the annotation's id, fetched from the ValidationManager. Each
 * failure reads as property name, colon, message.
 */
package nortavik.core.validation.impl;

import nortavik.core.annotations.Regex;
import nortavik.core.annotations.Required;
import nortavik.core.exceptions.UiException;
import nortavik.core.internal.components.Assert;
import nortavik.core.utils.MessageUtils;
import nortavik.core.utils.ReflectUtils;
import nortavik.core.validation.ValidationManager;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.commons.lang.xwork.StringUtils;

public class Validator {
	private static final String MESSAGE_KEY_REQUIRED ="core.validation.required";
	@Inject
	@Named("component.validationManager")
	private ValidationManager validationManager;

	public void validate(Object validateObject) throws Exception {
		String errorMessage;
		if (validateObject.getClass().isArray()) {
			errorMessage = handleArray(validateObject);
		} else {
			errorMessage = handleObject(validateObject);
		}

		// An empty result means every check passed, and validate returns normally.
		if (StringUtils.isNotEmpty(errorMessage)) {
			throw new UiException(errorMessage);
		}
	}

	private String handleArray(Object validateArray) throws Exception {
		int len = Array.getLength(validateArray);
		StringBuilder errorMessages = new StringBuilder();
		for (int i = 0; i < len; i++) {
			String errorMessage = handleObject(Array.get(validateArray, i));
			if (StringUtils.isNotEmpty(errorMessage)) {
				errorMessages.append(errorMessage);
				// For example, two failing elements with messages a:x and b:y give "a:x b:y ",
				// trailing space included.
				errorMessages.append(" ");
			}
		}
		return errorMessages.toString();
	}

	private String handleObject(Object validateObject) throws Exception {
		PropertyDescriptor[] props = ReflectUtils.getClassPropertyDescriptors(validateObject.getClass());

		StringBuilder errorMessage = new StringBuilder();
		for (PropertyDescriptor prop : props) {
			Method writeMethod = prop.getWriteMethod();
			if (writeMethod != null) {
				Required requiredFromSetMethod = writeMethod.getAnnotation(Required.class);
				// A setter may carry both annotations; both are checked and their messages are
				// joined with no separator.
				if (requiredFromSetMethod != null) {
					errorMessage.append(handleRequired(validateObject, prop, requiredFromSetMethod));
				}
				Regex regexFromWriteMethod = writeMethod.getAnnotation(Regex.class);
				if (regexFromWriteMethod != null) {
					errorMessage.append(handleRegex(validateObject, prop, regexFromWriteMethod));
				}
			}
		}
		return errorMessage.toString();
	}

	private String handleRequired(Object validateObject, PropertyDescriptor prop, Required requiredFromSetMethod)
			throws Exception {
		Method readMethod = prop.getReadMethod();
		// A property with a setter but no getter cannot be checked and fails the Assert.
		Assert.notNull(readMethod, prop.getName() + ": read method not found.");
		Object property = readMethod.invoke(validateObject);
		// Only null fails here; an empty string or zero counts as present.
		if (property == null) {
			return prop.getName() + ":" + MessageUtils.get(MESSAGE_KEY_REQUIRED);
		}
		return "";
	}

	private String handleRegex(Object validateObject, PropertyDescriptor prop, Regex regexFromWriteMethod)
			throws Exception {
		Method readMethod = prop.getReadMethod();
		Assert.notNull(readMethod, "read method is not found of "+prop.getName());
		Object property = readMethod.invoke(validateObject);
		// A null value skips the regex, so Regex alone does not make a property mandatory;
		// Required is needed for that.
		if (property != null) {
			String regexId = regexFromWriteMethod.id();
			Assert.notNull(regexId,"regexId not found of  "+prop.getName());
			Validation validation = validationManager.findValidationById(regexId);
			// String.matches requires the whole text to match, and the value's toString is tested,
			// so the number 42 is checked as "42".
			if (!property.toString().matches(validation.getRegExp())) {
				return prop.getName() + ":" + validation.getInvalidMessage();
			}
		}
		return "";
	}
}
