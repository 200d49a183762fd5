/*
 * Carries a tree node for the view layer: the name and parent id it is saved with, plus the fields
 * the tree service fills on lookup.
 */
package testapp.vo;

import nortavik.paradigm.treegrid.TreeViewObject;

public class NodeVo implements TreeViewObject {

    private Long id;
    private String name;
    private Long parentId;
    /**
     * The tree test shows that this holds the node's id as text.
     */
    private String $ref;
    /**
     * Typed Object because it holds Boolean.TRUE when children exist but are not loaded, an array
     * of child nodes, or null for a leaf.
     */
    private Object children;
    /**
     * For a leaf, lookups set the label to the node's id as text.
     */
    private String label;

    public NodeVo() {
    }

    /**
     * The id stays null until a save assigns one. A save with a null parentId is refused.
     */
    public NodeVo(String name, Long parentId) {
        this.name = name;
        this.parentId = parentId;
    }

    public Long getId() { return id; }

    public void setId(Long id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public Long getParentId() { return parentId; }

    public void setParentId(Long parentId) { this.parentId = parentId; }

    public String get$ref() { return $ref; }

    public void set$ref(String ref) { this.$ref = ref; }

    public Object getChildren() { return children; }

    public void setChildren(Object children) { this.children = children; }

    public String getLabel() { return label; }

    public void setLabel(String label) { this.label = label; }
}
