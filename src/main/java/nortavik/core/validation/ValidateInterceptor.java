/*
 * Validates an action's object-valued fields before the action runs, using Required and Regex
 * annotations on the fields' setters. intercept picks the root object, which is the action or a
 * value-stack expression set through setRoot, and reads each declared field. isNeedValidate
 * decides whether the value is a ViewObject, or an array holding one, with an annotated setter,
 * and matching values go to the injected Validator. A failing Validator throws, so the action does
 * not run. Two static caches remember positive answers so the setter scan runs once per key.
 */
package nortavik.core.validation;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.opensymphony.xwork2.util.ValueStack;

import nortavik.core.annotations.Regex;
import nortavik.core.annotations.Required;
import nortavik.core.concept.ViewObject;
import nortavik.core.utils.ReflectUtils;
import nortavik.core.validation.impl.Validator;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.commons.collections.map.LRUMap;

public class ValidateInterceptor implements Interceptor {
	/**
	 * Field names already found to need validation, shared by all interceptor instances. LRUMap
	 * drops the least recently used name once full, and that name is then checked again. Reads and
	 * writes both go through the synchronized wrapper, since LRUMap is not thread-safe.
	 */
	private static Map<String, String> validateControllerProperty = Collections.synchronizedMap(new LRUMap());
	/**
	 * Class names of ViewObjects found to carry a Required or Regex setter; key and value hold the
	 * same name, and only the key is read.
	 */
	private static Map<String, String> validateViewObjects = Collections.synchronizedMap(new LRUMap());
	private String root;
	@Inject
	@Named("component.validator")
	private Validator validator;

	/**
	 * Specifies an expression for an alternative root object, looked up on the value stack.
	 * Not setting this will cause it to validate by starting at the action.
	 */
	public void setRoot(String root) {
		this.root = root;
	}

	public String intercept(ActionInvocation invocation) throws Exception {
		Object rootObject = getRootObject(invocation);
		Class clazz = rootObject.getClass();
		// getDeclaredFields returns only the root class's own fields, so fields inherited from a
		// superclass are never validated.
		Field[] fields = clazz.getDeclaredFields();
		for (Field f : fields) {
			f.setAccessible(true);
			Object actionProperty = f.get(rootObject);
			f.setAccessible(false);
			// A null field has nothing to check, so it neither reaches the Validator nor enters
			// the cache.
			if(null==actionProperty){
				continue;
			}
			if (isNeedValidate(actionProperty, f.getName())) {
				validator.validate(actionProperty);
			}
		}
		// Reached only when every checked field passed, because Validator.validate throws on the
		// first field with errors.
		return invocation.invoke();
	}

	private Object getRootObject(ActionInvocation invocation) {
		Object rootObject;
		if (root != null) {
			ValueStack stack = invocation.getStack();
			rootObject = stack.findValue(root);
			// An expression that resolves to null fails the request instead of silently validating
			// nothing.
			if (rootObject == null) {
				throw new RuntimeException("Invalid root expression: '" + root + "'.");
			}
		} else {
			rootObject = invocation.getAction();
		}
		return rootObject;
	}

	private boolean isNeedValidate(Object controllerProperty, String fieldName) {
		// The key is the field name alone, so once a name is recorded, any later non-null value
		// under that name, on any action, goes to the Validator without the type check.
		if (validateControllerProperty.containsKey(fieldName)) {
			return true;
		}

		boolean isNeedValidate = false;
		if (controllerProperty.getClass().isArray()) {
			// One qualifying element is enough; null elements fail the instanceof test and are
			// passed over. For example, with three elements where only index 1 is an annotated
			// ViewObject, the loop stops at index 1 and returns true.
			for (int i = 0; i < Array.getLength(controllerProperty); i++) {
				Object o = Array.get(controllerProperty, i);
				if (isObjectNeedValidate(o)) {
					isNeedValidate = true;
					break;
				}
			}
		} else {
			isNeedValidate = isObjectNeedValidate(controllerProperty);
		}
		if (isNeedValidate) {
			synchronized (validateControllerProperty) {
				validateControllerProperty.put(fieldName, controllerProperty.getClass().getName());
			}
			return true;
		}
		return false;
	}

	private boolean isObjectNeedValidate(Object actionProperty) {
		if (!(actionProperty instanceof ViewObject)) {
			return false;
		}

		return isHasValidateAnnotation(actionProperty);
	}

	private boolean isHasValidateAnnotation(Object actionProperty) {

		String key = actionProperty.getClass().getName();
		if (validateViewObjects.containsKey(key)) {
			return true;
		}

		// Only setters are inspected, as in Validator, so an annotation placed on a getter is not
		// seen.
		PropertyDescriptor[] props = ReflectUtils.getClassPropertyDescriptors(actionProperty.getClass());
		for (PropertyDescriptor prop : props) {
			Method writeMethod = prop.getWriteMethod();
			if (writeMethod != null) {
				if (writeMethod.isAnnotationPresent(Required.class) || (writeMethod.isAnnotationPresent(Regex.class))) {
					synchronized (validateViewObjects) {
						validateViewObjects.put(key, actionProperty.getClass().getName());
					}
					return true;
				}
			}
		}
		return false;
	}

	public void destroy() {
	}

	public void init() {
	}
}
