/*
 * Declares the tree DAO, service interface and implementation over NodeBo and NodeVo. Every save,
 * lookup and delete comes from the inherited tree base classes, chosen only by the type arguments.
 */
package testapp;

import nortavik.paradigm.treegrid.TreeServiceFacade;
import nortavik.paradigm.treegrid.impl.BaseTreeDao;
import nortavik.paradigm.treegrid.impl.BaseTreeServiceFacadeSupport;

import testapp.model.NodeBo;
import testapp.vo.NodeVo;

/**
 * The application's tree service, as test.spring.xml wires it.
 */
public class Nodes {

    public static class NodeDao extends BaseTreeDao<NodeBo> {
    }

    public interface NodeService extends TreeServiceFacade<NodeVo> {
    }

    public static class NodeServiceImpl extends BaseTreeServiceFacadeSupport<NodeDao, NodeVo, NodeBo> implements NodeService {
    }
}
