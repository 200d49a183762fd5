/*
 * Builds the topic-to-subscribers map and tracks whether it is usable, taking the map either from
 * a setter or from XML files found at configLocation. With a map already set, init marks the
 * configuration available at once. Otherwise it registers a hook that runs after the container is
 * initialized, resolves the matching resources, parses every topic element and looks up each
 * subscriber bean by id. The map is therefore filled only after container startup. Any failure
 * while parsing or looking up beans sets the configuration unavailable and is rethrown.
 */
package nortavik.core.event.impl;

import nortavik.core.container.Container;
import nortavik.core.container.ContainerInitializedHook;
import nortavik.core.event.Subscriber;
import nortavik.core.exceptions.ApplicationException;
import nortavik.core.exceptions.ProgrammingError;
import nortavik.core.internal.components.Assert;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MessageManagerConfiguration {

    //bean
    private boolean isAvailable;
    private String configLocation;
	private Map<String,Collection<Subscriber>> subscriptions;

	//global
	private final Logger logger = Logger.getLogger(getClass());

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

	@PostConstruct
    void init() {

		if(subscriptions != null){
			this.isAvailable = true;
			return ;
		}
        // Without an injected map a config location is required, so a null location fails here.
        Assert.notNull(configLocation,"message subscribe configuration file is not found");
		Container.registerAfterContextInitHook(new ContainerInitializedHook() {
			@Override
			public void contextInitialized(Container container) {

				URL[] urls = container.getResources(configLocation);
				// When nothing is found the map stays null and the configuration stays
				// unavailable, with only an info log.
				if(urls==null || urls.length<=0){
					logger.info("can not get url ,the config location is "+configLocation);
					isAvailable = false;
					return ;
				}
				if(subscriptions ==null){
					subscriptions = new HashMap<>();
				}
				// All files are parsed into the same map, so topics defined in several files
				// merge.
				for (URL url : urls) {
					handleParseXML(container, url);
				}
                isAvailable = true;
			}
			
			private void handleParseXML(Container container,URL url){
				InputStream inputStream = null;
				try {
					 inputStream = url.openStream();
					handleTopicSubscription(container, inputStream);
				} catch (Throwable t) {
					isAvailable = false;
					throw new ApplicationException(t);
				}finally{
					if(inputStream!=null){
						try {
							inputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			
			private void handleTopicSubscription(Container container,InputStream inputStream) throws ParserConfigurationException, IOException, SAXException{
				DocumentBuilderFactory  factory = DocumentBuilderFactory.newInstance();
				// do not resolve external entities from the configuration file
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setExpandEntityReferences(false);
				Document document = factory.newDocumentBuilder().parse(inputStream);
				// Topic elements are found at any depth of the document, and subscriber elements
				// at any depth inside their topic.
				NodeList nodeList = document.getElementsByTagName("topic");
				for (int i = 0; i < nodeList.getLength(); i++) {
					Element element = (Element) nodeList.item(i);
					handleTopicElement(container, element);
				}
			}
			
			private void handleTopicElement(Container container,Element element){
				String topic = element.getAttribute("id");
				NodeList subscriberList = element.getElementsByTagName("subscriber");
				Collection<Subscriber> subscribers = new ArrayList<Subscriber>();
				// Subscribers already registered for this topic by an earlier element or file come
				// first; for example topic "a" naming bean x in one file and y in another yields
				// [x, y].
				if(subscriptions.get(topic)!=null){
					subscribers.addAll(subscriptions.get(topic));
				}
				for (int i = 0; i < subscriberList.getLength(); i++) {
					Element subscribeElement = (Element) subscriberList.item(i);
					String beanId = subscribeElement.getAttribute("beanid");
					Object obj = container.getBean(beanId);
					// Duplicates are found with equals across earlier and current entries. A null
					// bean passes this check, because the list holds no nulls, and is then
					// reported by the Assert below.
					if(subscribers.contains(obj)){
						throw new ProgrammingError("double subscriber in the topic. check the topic : "+topic);
					}
					String bd = "subscriber with bean id:"+beanId +" of topic:"+topic;
					Assert.notNull(obj,bd+" not found.");
					// The type is checked before the cast, so a non-subscriber bean fails with a
					// named message rather than a ClassCastException.
					Assert.is(Subscriber.class.isInstance(obj),bd+" does not implements nortavik.core.event.Subscribe.");
					subscribers.add((Subscriber)obj);
				}
				// The merged list replaces the topic's previous entry.
				subscriptions.put(topic, subscribers);
			}
		});
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public Map<String, Collection<Subscriber>> getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(Map<String, Collection<Subscriber>> subscriptions) {
        this.subscriptions = subscriptions;
    }

    public void setConfigLocation(String configLocation) {
        this.configLocation = configLocation;
    }

}
