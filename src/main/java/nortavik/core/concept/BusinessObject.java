package nortavik.core.concept;

import java.io.Serializable;

/**
 * <p/>
 * Process must use Java Beans that extend this interface. Both Form and Domain Entities must extend
 * <code>BusinessObject</code>.
 * </p>
 */
public interface BusinessObject extends Serializable {

    /**
     * This method is used by framework to uniquely identified one beans instance.
     *
     * @return the uniquely identifier of one beans' instance
     */
    public Long getId();

    /**
     * This method is used by framework to set the uniquely identifier of one beans' instance.
     *
     * @param id the uniquely identifier of one beans' instance
     */
    public void setId(Long id);

    /**
     * This method is used to decide whether this beans instance is valid or not.
     * If it is valid, return true. Otherwise, return false.
     *
     * @return if it is valid, return true. Otherwise, return false.
     */
    public boolean validate();

}
