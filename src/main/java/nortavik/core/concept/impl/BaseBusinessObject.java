/*
 * Base business object whose validate accepts every instance unless a subclass overrides it.
 */
package nortavik.core.concept.impl;

import nortavik.core.concept.BusinessObject;

public abstract class BaseBusinessObject implements BusinessObject {
    @Override
    public boolean validate() {
        return true;
    }
}
