/*
 * Delivers a published message synchronously to the subscribers mapped to its topic, in the order
 * their collection yields them, using the subscription map held by a MessageManagerConfiguration.
 * setConfiguration must be called before publish, because it creates the state helper that publish
 * consults first. Availability is taken from the configuration, and both runtime subscribe forms
 * are rejected. An exception thrown by one subscriber propagates and stops delivery to the rest.
 */
package nortavik.core.event.impl;

import nortavik.core.event.Message;
import nortavik.core.event.Subscriber;
import nortavik.core.utils.Available;
import nortavik.core.utils.ComponentStateHelper;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

class BasicMessageManager implements MessageManager, Available {


    //Bean
    private MessageManagerConfiguration configuration;
	//init
	private static final String COMPONENTNAME = "Message manager";
	private ComponentStateHelper helper;
	private Map<String,Collection<Subscriber>> subscriptions;
	@Override
	public void publish(String topic, Message message) {
		helper.ensureAvailable();
		// A configuration read from XML fills its map only after the container has started, so
		// the map is taken here on first use.
		if(subscriptions==null)subscriptions = initSubscriptions(configuration.getSubscriptions());
		Collection<Subscriber> subscribers = subscriptions.get(topic);
		// A topic with no entry is ignored without error.
		if(subscribers==null)return;
		for (Subscriber subscriber : subscribers) {
			subscriber.onMessage(message);
		}
	}

	@Override
	public void subscribe(String topic, Subscriber subscriber) {
		throw new UnsupportedOperationException("Runtime subscription is not supported yet");
	}

	@Override
	public void subscribe(String topic, Set<Subscriber> subscribers) {
		throw new UnsupportedOperationException("Runtime subscription is not supported yet");
	}

    @Override
    public boolean isAvailable() {
        return configuration.isAvailable();
    }

    public void setConfiguration(MessageManagerConfiguration configuration) {
	    this.configuration = configuration;
		// The map may still be null here when XML parsing runs after container start, which is why
		// publish takes it again on first use.
		subscriptions = initSubscriptions(configuration.getSubscriptions());
		helper = ComponentStateHelper.create(COMPONENTNAME,this);
	}

	/**
	 * Hook that returns the given map as it is.
	 */
	protected Map<String, Collection<Subscriber>> initSubscriptions(final Map<String, Collection<Subscriber>> subscriptions) {
		return subscriptions;
	}

}
