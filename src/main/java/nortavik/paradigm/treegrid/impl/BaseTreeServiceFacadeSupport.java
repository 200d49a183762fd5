/*
 * Turns tree BOs into VOs for a tree grid that expands node by node, and links saved nodes to
 * their parent. Each VO gets its id as its label. A true children flag with $ref set to the id
 * marks a node that can be expanded, and findChildren inlines one level of child VOs under the
 * requested node.
 */
package nortavik.paradigm.treegrid.impl;

import nortavik.core.exceptions.BusinessException;
import nortavik.core.service.impl.BaseServiceSupport;
import nortavik.core.utils.MessageUtils;
import nortavik.paradigm.treegrid.TreeBusinessObject;
import nortavik.paradigm.treegrid.TreeDao;
import nortavik.paradigm.treegrid.TreeServiceFacade;
import nortavik.paradigm.treegrid.TreeViewObject;

import java.util.ArrayList;
import java.util.List;

/**
 * TreeService的服务封装类，具体的服务逻辑封装必须从本类衍生出来
 * 
 * @param <D> bo dao interface
 * @param <V> the dto class of the value object
 * @param <B> the TreeBusinessObject type to be hold
 * 
 * 
 */
public abstract class BaseTreeServiceFacadeSupport<D extends TreeDao<B>, V extends TreeViewObject, B extends TreeBusinessObject>
		extends BaseServiceSupport<D, V, B> implements TreeServiceFacade<V> {
	private static final String	MESSAGE_KEY_PARENTID_IS_NOT_NULL	= "core.tree.parentid.isnot.null";

	public V findRoot() {
		B bo = dao.findRoot();
		V vo = createVoFromBo(bo);
		vo.set$ref(bo.getId().toString());
		vo.setChildren(Boolean.TRUE);
		vo.setLabel(bo.getId().toString());
		return vo;
	}

	public V findChildren(Long id) {
		B bo;
		// A null id falls back to the root node.
		if (id == null) {
			bo = dao.findRoot();
		} else {
			bo = dao.findNodeById(id);
		}

		V nodeVo = createVoFromBo(bo);
		List<V> childList = new ArrayList<V>();
		V childVo;
		for (B childBo : (List<B>) bo.getChildren()) {
			childVo = createVoFromBo(childBo);
			childVo.setParentId(childBo.getParent().getId());
			childVo.setLabel(childBo.getId().toString());
			// A child with id 7 and two children gets children TRUE and $ref "7"; a leaf gets null
			// children.
			if (childBo.getChildren().size() > 0) {
				childVo.setChildren(Boolean.TRUE);
				childVo.set$ref(childBo.getId().toString());
			} else {
				childVo.setChildren(null);
			}
			childList.add(childVo);
		}
		nodeVo.setChildren(childList.toArray());

		return nodeVo;
	}

	@Override
	protected void postProcessBo(B bo, V vo) {
		// Every saved node must name a parent, whose BO is then looked up by id, so a VO with
		// parentId 5 ends up under node 5.
		if (vo.getParentId() == null) {
			throw new BusinessException(MessageUtils.get(MESSAGE_KEY_PARENTID_IS_NOT_NULL));
		}
		bo.setParent(dao.findNodeById(vo.getParentId()));
	}

}
