/*
 * Serves the tree's top level: index fetches the root VO from the facade and wraps it in a
 * one-element array that getModels exposes. It then returns the root result name.
 */
package nortavik.paradigm.treegrid.impl;

import nortavik.core.web.BaseGridQueryController;
import nortavik.paradigm.treegrid.TreeServiceFacade;
import nortavik.paradigm.treegrid.TreeViewObject;

/**
 * TreeGrid的Ajax查询数据的基本控制类，具体的TreeGrid可以通过继承本类，实现根节点数据查询操作
 * 
 * @param <SF> Tree service facade
 * @param <V> Node VO type
 * 
 */
public class BaseTreeQueryRootController<SF extends TreeServiceFacade<V>, V extends TreeViewObject> extends
		BaseGridQueryController<SF, V> {

	private static final String	ROOT	= "root";

	private Object				models;

	public String index() {
		models = new Object[] { serviceFacade.findRoot() };
		return ROOT;
	}

	public Object getModels() {
		return models;
	}

}
