package nortavik.core.bizseq;

import nortavik.core.service.ServiceFacade;

/**
 * ClassName: BizSequenceService Name： 业务序列生成机制
 */
public interface BizSequenceService extends ServiceFacade
{
    /**
     * 获取业务的下一个业务编号
     *
     * @param sequenceName
     *            业务标识
     * @return 业务编号
     */
    String findNextValue(String sequenceName);
}
