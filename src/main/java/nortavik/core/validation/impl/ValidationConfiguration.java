/*
 * Builds the name-to-Validation map from XML files that the container locates once it has finished
 * starting. init either accepts a map set beforehand or registers a hook. The hook parses every
 * core file, then every custom file, through parseConfigFile. Each validation element becomes a
 * Validation through handleValidationNode and checkAndPut, so a custom entry replaces a core one
 * with the same name. The isAvailable flag tells BasicValidationManager whether lookups may
 * proceed: it stays false until the hook completes and is set false again by any parse error.
 */
package nortavik.core.validation.impl;

import nortavik.core.container.Container;
import nortavik.core.container.ContainerInitializedHook;
import nortavik.core.exceptions.ApplicationException;
import nortavik.core.internal.components.Assert;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * this class is to get validation configuration. 
 * the configuration is in xml format , here is an example:
 *  <?xml version="1.0"?>
	<validationList>
		<validation name="email">
			<regexExpression value="^([a-z0-9_\.-]+)@([a-z0-9_-]+)(\.[a-z0-9-])*(\.[a-z]{2,3})$"/>
			<invalidMessage key="core.validation.emailformat" />
			<promptMessage key="core.validation.emailformatprompt" /> 
		</validation>
	</validationList>
 *
 */
class ValidationConfiguration {
	private final static String VALIDATION_TAG_NAME="validation";
	private final static String NAME_ATTR_NAME="name";
	private final static String REGEX_EXPRESSION_TAG_NAME="regexExpression";
	private final static String INVALID_MESSAGE_TAG_NAME="invalidMessage";
	private final static String PROMPT_MESSAGE_TAG_NAME="promptMessage";
	private final static String VALUE_ATTR_NAME="value";
	private final static String KEY_ATTR_NAME="key";
	private boolean isAvailable;
	private final Logger logger=Logger.getLogger(getClass());
	private String configLocations;
	private String coreConfigLocation;
	/**
	 * Null until setValidationMap or the hook assigns it; the lookup methods read it directly.
	 */
	private Map<String,Validation> validationMap;
	
	Map<String, Validation> getValidationMap() {
		return validationMap;
	}

	//put it package wide for testing, never call it in production.
	void setValidationMap(Map<String, Validation> dontSetMeExpectUnitTest) {
		this.validationMap = dontSetMeExpectUnitTest;
	}

	public void setConfigLocations(String configLocations){
		this.configLocations=configLocations;
	}
	
	public void setCoreConfigLocation(String coreConfigLocation){
		this.coreConfigLocation=coreConfigLocation;
	}
	
	Validation[] getAllValidations(){
		Collection<Validation> validations=validationMap.values();
		// Order is whatever the map's values iterate in; for the HashMap built by the hook that is
		// not file order.
		return validations.toArray(new Validation[validations.size()]);
	}
	
	Validation getValidation(String validationIdentifier){
		return validationMap.get(validationIdentifier);
	}

	@PostConstruct
	void init() {
		// A map supplied earlier through setValidationMap is used as is, and no files are read.
		if(validationMap!=null){
			isAvailable=true;
			return;
		}
		
		Container.registerAfterContextInitHook(new ContainerInitializedHook() {

			public void contextInitialized(Container container) {
				// Each run of the hook starts from a fresh map, discarding earlier entries.
				validationMap = new HashMap<String, Validation>();
				URL[] resources = container
						.getResources(coreConfigLocation);
				// Without core files, the custom files are not read either and the configuration
				// stays unavailable.
				if (resources == null || resources.length <= 0) {
					logger.info("can not get url, the config location is "
							+ configLocations);
					isAvailable = false;
					return;
				}
				// get core validation config
				for (URL url : resources) {
					parseConfigFile(url);
				}
				// get customer validation config; locations left unset give none
				URL[] urls = configLocations == null ? new URL[0] : container.getResources(configLocations);
				// Custom files are parsed after core ones, so checkAndPut lets them replace core
				// names.
				for (URL url : urls) {
					parseConfigFile(url);
				}
				isAvailable = true;
			}
		});
	}
	
	void parseConfigFile(URL url){
		InputStream inputStream = null;
		try{
			inputStream=url.openStream();
			DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
			// external entities are never resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setExpandEntityReferences(false);
			Document document=factory.newDocumentBuilder().parse(inputStream);
			NodeList nodeList=document.getElementsByTagName(VALIDATION_TAG_NAME);
			for (int i=0;i<nodeList.getLength();i++){
				// getElementsByTagName finds validation elements at any depth in document order,
				// so a later element with the same name in one file replaces an earlier one.
				Element element=(Element)nodeList.item(i);
				this.handleValidationNode(element);
			}
		}catch(Throwable t){
			// Entries already added from this or earlier files stay in the map, but the flag marks
			// the whole configuration unavailable.
			this.isAvailable=false;
			throw new ApplicationException(t);
		}finally{
			// The stream is closed whether parsing succeeded or not; a close failure is only
			// printed and does not replace the parse outcome.
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private Element getUniqueElementByTagName(Element element,String tagName){
		NodeList nodeList=element.getElementsByTagName(tagName);
		// Zero matches and several matches both fail; the search covers all descendants of the
		// validation element, not only its direct children.
		Assert.is(nodeList.getLength()==1, "malformed xml encountered: tagName not found:"+tagName);
		return (Element)nodeList.item(0);
	}
	
	private void handleValidationNode(Element element){
		String validIdentifier=element.getAttribute(NAME_ATTR_NAME);
		// The regexp is stored as written and is first compiled when Validator matches a value
		// against it, so a malformed pattern surfaces during validation, not while loading.
		String regExp=getUniqueElementByTagName(element,REGEX_EXPRESSION_TAG_NAME).getAttribute(VALUE_ATTR_NAME);
		String invalidMessage=getUniqueElementByTagName(element,INVALID_MESSAGE_TAG_NAME).getAttribute(KEY_ATTR_NAME);
		String promptMessage=getUniqueElementByTagName(element,PROMPT_MESSAGE_TAG_NAME).getAttribute(KEY_ATTR_NAME);
		Validation validation=Validation.create(validIdentifier, regExp, invalidMessage, promptMessage);
		checkAndPut(validIdentifier,validation);
	}
	
	/**
	 * A later definition always wins. The warning names the new regexp only: the files are read
	 * before the container is initialized, and MessageUtils refuses to resolve messages until then.
	 */
	private void checkAndPut(String validationIdentifier,Validation validation){
		if(validationMap.containsKey(validationIdentifier)){
			logger.warn(new StringBuilder().append("trying to override validationIdentifier : ")
			.append(validationIdentifier).append(" with ")
			.append("regexp:").append(validation.getRegExp()).toString());
		}
		validationMap.put(validationIdentifier, validation);
	}

	boolean isAvailable() {
		return isAvailable;
	}

	/**
	 * Lets a caller set the flag directly, independent of loading.
	 */
	public void setAvailable(boolean available){
		this.isAvailable=available;
	}
}
