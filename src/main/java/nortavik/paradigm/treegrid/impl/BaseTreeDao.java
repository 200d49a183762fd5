/*
 * Loads, lists and deletes tree nodes through the inherited persistence manager. findRoot runs a
 * cached query for the entity whose parent is null. query narrows a listing to the root's direct
 * children unless the caller already filters on parent id. delete removes each requested node
 * together with its descendants, depth first.
 */
package nortavik.paradigm.treegrid.impl;

import nortavik.core.persistence.impl.BaseBoDao;
import nortavik.core.persistence.impl.DaoUtils;
import nortavik.core.query.Condition;
import nortavik.core.query.Pager;
import nortavik.core.query.Parameter;
import nortavik.core.query.Query;
import nortavik.paradigm.treegrid.TreeBusinessObject;
import nortavik.paradigm.treegrid.TreeDao;

import java.util.List;
import java.util.Set;

/**
 * 具体树状数据的DAO操作对象的基础类，本类已经提供了树状结构数据DAO操作的框架实现，具体每种树的实现只需要设定业务BO的类型即可
 * 
 * @param <B> bo type to hold the dao's data;
 * 
 */
public class BaseTreeDao<B extends TreeBusinessObject> extends BaseBoDao<B> implements TreeDao<B> {
	
	/**
	 * 数据库表中存储父节点的字段名称
	 */
	private static final String FIELD_NAME_PARENT_ID = "PARENTID";

	/**
	 * 查询根节点对象语句
	 */
	private String				HQL_FIND_ROOT;

	public B findRoot() {
		return (B) persistenceManager.findUniqueResult(getFindRootHql());
	}

	public B findNodeById(Long id) {
		return persistenceManager.find(businessObjectClass, id);
	}

	@Override
	public Pager query(Query query) {
		if (query == null)
			query = new Query();
		Set<Condition> conditions = query.conditions();
		// The name match is case-insensitive, so a caller filter named parentId stops the default
		// root filter from being added.
		if (!isConditionContainParentId(conditions)) {
			conditions.add(new Condition().name(FIELD_NAME_PARENT_ID).parameter(new Parameter().operator(Parameter.EQ).arguments(this.findRoot()
			        .getId())));
		}
		return super.query(query);
	}

	@Override
	public boolean delete(Long[] ids) {
		for (Long id : ids) {
			handleDelete(id);
		}
		return true;
	}

	private boolean isConditionContainParentId(Set<Condition> conditions) {
		for (Condition condition : conditions) {
			if (FIELD_NAME_PARENT_ID.equals(condition.getName().toUpperCase())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Descendants go before their parent: for node 1 with child 2 and grandchild 3, node 3 is
	 * deleted first, then 2, then 1.
	 */
	private void handleDelete(Long deletedId) {
		B bo = persistenceManager.find(businessObjectClass, deletedId);
		if (bo.getChildren() != null) {
			for (B object : (List<B>) bo.getChildren()) {
				handleDelete(object.getId());
				persistenceManager.delete(object);
				object.getChildren().clear();
			}
			persistenceManager.delete(bo);
			bo.getChildren().clear();
		}
	}

	protected String getFindRootHql() {
		// Built on first use from the persisted entity name and reused afterwards;
		// findUniqueResult expects exactly one parentless row.
		if (HQL_FIND_ROOT == null) {
			HQL_FIND_ROOT = "from " + DaoUtils.getEntityName(persistenceObjectClass) + " where parent.id is null";
		}
		return HQL_FIND_ROOT;
	}

}
