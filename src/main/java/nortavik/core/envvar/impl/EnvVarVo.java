/*
 * Flat copy of an environment variable's columns for callers outside the persistence layer. The
 * parent row is carried only as its id, so no parent or children graph travels with it. EnvVarTest
 * reads these objects as the node values of trees returned by the environment variable lookups.
 */
package nortavik.core.envvar.impl;

import nortavik.core.concept.impl.BaseViewObject;

public class EnvVarVo extends BaseViewObject {

    private Long id;
    private String nodeCode;
    private String nodeName;
    private String propCode;
    private String propName;
    private String value;
    private String partyId;
    /**
     * Id of the parent row instead of the parent object; EnvVarTest expects it to be null for a
     * root variable and equal to the root's id for its children.
     */
    private Long parentId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNodeCode() {
        return nodeCode;
    }

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getPropCode() {
        return propCode;
    }

    public void setPropCode(String propCode) {
        this.propCode = propCode;
    }

    public String getPropName() {
        return propName;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }
}
