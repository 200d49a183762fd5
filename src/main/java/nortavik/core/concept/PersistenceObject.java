/*
 * Id contract for persisted beans, whose id may be null.
 */
package nortavik.core.concept;

import nortavik.core.annotations.Nullable;

public interface PersistenceObject {

    @Nullable
    public Long getId();

    public void setId(Long id);

}
