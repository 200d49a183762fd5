/*
 * Base form detail whose validate accepts every instance unless a subclass overrides it.
 */
package nortavik.core.concept.impl;

import nortavik.core.concept.FormDetail;

public abstract class BaseFormDetail implements FormDetail {
    @Override
    public boolean validate() {
        return true;
    }
}
