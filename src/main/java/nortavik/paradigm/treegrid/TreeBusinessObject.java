package nortavik.paradigm.treegrid;

import nortavik.core.concept.BusinessObject;
import nortavik.core.concept.PersistenceObject;

import java.util.List;

/**
 * 树状数据的业务对象必须实现本接口的特征方法，除了基本业务对象的普通属性的get/set方法之外，还需要提供本对象的父节点及子节点的属性读写接口
 * 
 * @param <B> The tree node business object class
 * 
 */
public interface TreeBusinessObject<B extends TreeBusinessObject> extends BusinessObject, PersistenceObject {

	/**
	 * 得到本对象的父节点对象
	 * 
	 * @return
	 */
	public B getParent();

	/**
	 * 得到本对象的子节点业务对象列表
	 * 
	 * @return
	 */
	public List<B> getChildren();

	/**
	 * 设置本对象的父节点
	 * 
	 * @param parent
	 */
	public void setParent(B parent);

}
