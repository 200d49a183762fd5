/*
 * Declares no members; it only binds SF to a BaseServiceFacade of V.
 */
package nortavik.core.web;

import nortavik.core.concept.ViewObject;
import nortavik.core.service.BaseServiceFacade;

public class BaseGridApplyController<SF extends BaseServiceFacade<V>, V extends ViewObject> extends BaseController<SF, V> {

}
