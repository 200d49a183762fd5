/*
 * XWork action that lists every configured validation: queryAllValidations fills items from the
 * manager, and the fixed identifier and label strings equal the Validation property names
 * validIdentifier and regExp.
 */
package nortavik.core.validation;

import com.opensymphony.xwork2.ActionSupport;

import nortavik.core.validation.impl.Validation;

import javax.inject.Inject;
import javax.inject.Named;

public class ValidationController extends ActionSupport {
	private String identifier = "validIdentifier";
	private String label = "regExp";
	@Inject
	@Named("component.validationManager")
	private ValidationManager validationManager;

	/**
	 * Null until queryAllValidations runs.
	 */
	private Validation[] items;

	public String queryAllValidations() {
		items = this.validationManager.findAllValidations();
		return SUCCESS;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getLabel() {
		return label;
	}

	public Validation[] getItems() {
		return items;
	}

}
