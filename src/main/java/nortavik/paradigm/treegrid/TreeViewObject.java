package nortavik.paradigm.treegrid;

import nortavik.core.concept.ViewObject;

/**
 * 树DTO接口，在业务DTO的基础上追加树状结构的DTO接口
 * 
 * 
 */
public interface TreeViewObject extends ViewObject {

	/**
	 * Gets the parentId.
	 * 
	 * @return Returns the parentId.
	 */
	Long getParentId();

	/**
	 * Sets the parentId.
	 * 
	 * @param parentId The parentId to set.
	 */
	void setParentId(Long parentId);

	/**
	 * Gets the $ref.
	 * 
	 * @return Returns the $ref.
	 */
	String get$ref();

	/**
	 * Sets the $ref.
	 * 
	 * @param ref The $ref to set.
	 */
	void set$ref(String ref);

	/**
	 * Gets the children.
	 * 
	 * @return Returns the children.
	 */
	Object getChildren();

	/**
	 * Sets the children.
	 * 
	 * @param children The children to set.
	 */
	void setChildren(Object children);

	/**
	 * Gets the label.
	 * 
	 * @return Returns the label.
	 */
	String getLabel();

	/**
	 * Sets the label.
	 * 
	 * @param label The label to set.
	 */
	void setLabel(String label);

}
