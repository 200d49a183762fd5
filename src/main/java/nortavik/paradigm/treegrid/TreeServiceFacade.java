package nortavik.paradigm.treegrid;

import nortavik.core.service.BaseServiceFacade;
import nortavik.core.service.MapResult;

/**
 * 树状数据的服务接口，除了提供基本的服务接口之外，还需要提供根据节点id返回指定子节点的VO对象的功能
 * 
 * @param <V> The VO class of the item to be operated
 * 
 */
public interface TreeServiceFacade<V extends TreeViewObject> extends BaseServiceFacade<V> {

	/**
	 * Applies inserted and updated node VOs and deleted node ids in one call, returning an array
	 * of MapResult entries.
	 */
	public MapResult[] doApply(final V[] insertedVos, final V[] updatedVos, final Long[] deletedIds);

	/**
	 * 返回根节点的vo对象
	 * 
	 * @return
	 */
	public V findRoot();

	/**
	 * 根据专门的节点id返回指定的子节点的vo对象
	 * 
	 * @param id
	 * @return
	 */
	public V findChildren(Long id);

}
