/*
 * JPA entity for one environment variable row in CORE_COMP_ENVVAR, holding codes, names, a string
 * value, an owning party id and a link to its parent row, which together form a tree. The parent
 * field owns the PARENTID column, and children is the inverse, read-only view of the same link.
 * Ids come from the OidGenerator strategy keyed by the table name. Identity rests on the id once
 * one is set and on the object itself before that.
 */
package nortavik.core.envvar.impl;

import nortavik.core.concept.PersistenceObject;
import nortavik.core.concept.impl.BaseBusinessObject;
import nortavik.core.oid.OidGenerator;

import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * An environment variable. A child's nodeCode is its parent's nodeCode, a dot and its propCode.
 */
@Entity(name = "core_EnvVar")
@Table(name = "CORE_COMP_ENVVAR")
public class EnvVarBo extends BaseBusinessObject implements PersistenceObject {

    /**
     * Filled by the core_EnvVar_oid generator when the row is persisted; while it is null, equals
     * and hashCode fall back to object identity.
     */
    @Id
    @GeneratedValue(generator = "core_EnvVar_oid")
    @GenericGenerator(name = "core_EnvVar_oid", strategy = OidGenerator.CLASS_NAME,
            parameters = @Parameter(name = OidGenerator.OID_KEY_PROP_NAME, value = "CORE_COMP_ENVVAR"))
    @Column(name = "ID")
    private Long id;

    @Column(name = "NODECODE")
    private String nodeCode;

    @Column(name = "NODENAME")
    private String nodeName;

    @Column(name = "PROPCODE")
    private String propCode;

    @Column(name = "PROPNAME")
    private String propName;

    @Column(name = "VALUE")
    private String value;

    @Column(name = "PARTYID")
    private String partyId;

    /**
     * Owning side of the tree link: Hibernate writes PARENTID from this field, so re-parenting a
     * row means setting this, not editing the parent's children set.
     */
    @ManyToOne
    @JoinColumn(name = "PARENTID")
    private EnvVarBo parent;

    /**
     * Inverse side mapped by parent; adding to or removing from this set alone changes nothing in
     * the database.
     */
    @OneToMany(mappedBy = "parent")
    private Set<EnvVarBo> children;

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

    public EnvVarBo getParent() {
        return parent;
    }

    public void setParent(EnvVarBo parent) {
        this.parent = parent;
    }

    public Set<EnvVarBo> getChildren() {
        return children;
    }

    public void setChildren(Set<EnvVarBo> children) {
        this.children = children;
    }

    /**
     * Two instances of one stored row are equal, a proxy included.
     */
    @Override
    public boolean equals(Object o) {
        // Reads the other id through getId() rather than its field, so a Hibernate proxy subclass,
        // which passes instanceof, still compares by its real id; two unsaved instances are equal
        // only when they are the same object.
        return this == o || (id != null && o instanceof EnvVarBo && id.equals(((EnvVarBo) o).getId()));
    }

    @Override
    public int hashCode() {
        // The hash moves from identity to the id once an id is set, so put an instance into a
        // hash-based collection only after it has been saved.
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }
}
