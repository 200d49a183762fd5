/*
 * Converts one business object to its view object, one call per item.
 */
package nortavik.core.persistence.impl.queryexecutor;

import nortavik.core.concept.BusinessObject;
import nortavik.core.concept.ViewObject;

public interface Bo2VoTransformer<V extends ViewObject,B extends BusinessObject> {
    V bo2Vo(B bo);
}
