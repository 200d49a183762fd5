package nortavik.paradigm.treegrid.impl;

import nortavik.core.web.BaseGridQueryController;
import nortavik.paradigm.treegrid.TreeServiceFacade;
import nortavik.paradigm.treegrid.TreeViewObject;

/**
 * TreeGrid的Ajax查询数据的基础类，利用本类即可实现TreeGrid的操作
 * 
 * @param <SF> Tree service facade
 * @param <V> Node object class
 * 
 */
public class BaseTreeQueryController<SF extends TreeServiceFacade<V>, V extends TreeViewObject> extends
		BaseGridQueryController<SF, V> {

}
