/*
 * Serves one tree node with its direct children. The request's id is bound through setId, and view
 * asks the facade for that node. It then stores the node for getModel and returns the children
 * result name.
 */
package nortavik.paradigm.treegrid.impl;

import nortavik.core.web.BaseGridQueryController;
import nortavik.paradigm.treegrid.TreeServiceFacade;
import nortavik.paradigm.treegrid.TreeViewObject;

/**
 * TreeGrid的Ajax查询数据的基本控制类，具体的TreeGrid可以通过继承本类，实现具体的服务提供者功能
 * 
 * @param <SF> Tree service facade
 * @param <V> Node VO type
 * 
 */
public class BaseTreeQueryChildrenController<SF extends TreeServiceFacade<V>, V extends TreeViewObject> extends
		BaseGridQueryController<SF, V> {

	private static final String	CHILDREN	= "children";

	private Long				id;

	private V					model;

	public String view() {
		model = serviceFacade.findChildren(id);
		return CHILDREN;
	}

	public V getModel() {
		return model;
	}

	public void setId(Long id) {
		this.id = id;
	}

}
