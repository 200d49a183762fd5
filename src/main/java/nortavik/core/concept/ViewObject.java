/*
 * Serializable contract for beans carrying a readable and settable Long id.
 */
package nortavik.core.concept;

import java.io.Serializable;

public interface ViewObject extends Serializable {
    public Long getId();

    public void setId(Long id);
}
