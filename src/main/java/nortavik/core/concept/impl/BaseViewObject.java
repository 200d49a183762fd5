/*
 * Empty abstract base that subclasses extend to become view objects.
 */
package nortavik.core.concept.impl;

import nortavik.core.concept.ViewObject;

public abstract class BaseViewObject implements ViewObject {
}
