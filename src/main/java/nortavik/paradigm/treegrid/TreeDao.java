package nortavik.paradigm.treegrid;

import nortavik.core.persistence.BusinessObjectDao;

/**
 * 树状数据的DAO操作接口，除了提供基本的Dao操作接口之外，还需要提供回数根节点对象，和根据节点id返回指定的子节点对象的功能接口
 * 
 * @param <B> The tree node business object class
 * 
 */
public interface TreeDao<B extends TreeBusinessObject> extends BusinessObjectDao<B> {

	/**
	 * 得到根节点的业务对象（即顶层的持久化对象）
	 * 
	 * @return
	 */
	public B findRoot();

	/**
	 * 根据专门的节点id返回指定的子节点的业务对象
	 * 
	 * @param id
	 * @return
	 */
	public B findNodeById(Long id);

}
