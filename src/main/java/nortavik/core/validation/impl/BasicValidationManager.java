/*
 * Serves validations from a ValidationConfiguration and refuses lookups until that configuration
 * is available. Each lookup first calls the ComponentStateHelper's ensureAvailable. isAvailable
 * forwards the configuration's own flag.
 */
package nortavik.core.validation.impl;

import nortavik.core.internal.components.Assert;
import nortavik.core.utils.Available;
import nortavik.core.utils.ComponentStateHelper;
import nortavik.core.validation.ValidationManager;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.inject.Named;

public class BasicValidationManager implements ValidationManager,Available {
	private final static String COMPONENTNAME="Validation manager";
	private ComponentStateHelper helper;
	@Inject
	@Named("component.validationConfiguration")
	private ValidationConfiguration configuration;
	
	public void setConfiguration(ValidationConfiguration configuration){
		this.configuration=configuration;
		// Building the helper here lets code that wires the configuration by hand skip init.
		helper=ComponentStateHelper.create(COMPONENTNAME, this);
	}
	
	@PostConstruct
	public void init(){
		helper=ComponentStateHelper.create(COMPONENTNAME, this);
	}
	
	public Validation[] findAllValidations() {
		helper.ensureAvailable();
		return configuration.getAllValidations();
	}

	public Validation findValidationById(String validationIdentifier) {
		helper.ensureAvailable();
		Validation validation=configuration.getValidation(validationIdentifier);
		// An unknown identifier fails here, so callers never receive null.
		Assert.notNull(validation, "validation is not found ,check out validation configuration.");
		return validation;
	}

	public boolean isAvailable() {
		return configuration.isAvailable();
	}
}
