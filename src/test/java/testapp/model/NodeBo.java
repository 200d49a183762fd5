/*
 * Maps a tree node table as a Hibernate entity. Each row points to its parent through the PARENTID
 * column, and the children list is the inverse side of that link, filled from the rows whose
 * parent is this node. A row with a null PARENTID has no parent, as the root inserted by the tree
 * test does.
 */
package testapp.model;

import nortavik.paradigm.treegrid.TreeBusinessObject;
import nortavik.paradigm.treegrid.impl.BaseTreeBusinessObject;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

@Entity(name = "test_Node")
@Table(name = "TEST_NODE")
public class NodeBo extends BaseTreeBusinessObject {

    @Id
    @GeneratedValue(generator = "test_Node_increment")
    @GenericGenerator(name = "test_Node_increment", strategy = "increment")
    @Column(name = "ID")
    private Long id;

    @Column(name = "NODE_NAME")
    private String name;

    @ManyToOne
    @JoinColumn(name = "PARENTID")
    private NodeBo parent;

    /**
     * mappedBy makes parent the owning side. Changing this list alone writes nothing, and only the
     * parent field changes PARENTID.
     */
    @OneToMany(mappedBy = "parent")
    private List<NodeBo> children;

    public Long getId() { return id; }

    public void setId(Long id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public NodeBo getParent() { return parent; }

    /**
     * Accepts any tree business object but casts it to NodeBo, so a parent of another type throws
     * ClassCastException. A null parent leaves the node without one.
     */
    public void setParent(TreeBusinessObject parent) { this.parent = (NodeBo) parent; }

    public List<NodeBo> getChildren() { return children; }
}
