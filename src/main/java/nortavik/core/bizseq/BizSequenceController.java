/*
 * Web action that fetches the next value of the sequence named by seqName and exposes it through
 * getSeqValue.
 */
package nortavik.core.bizseq;

import nortavik.core.web.BaseServiceFacadeController;

public class BizSequenceController extends BaseServiceFacadeController<BizSequenceService>
{
    private String seqName;
    private String seqValue;

    public String getSeqValue()
    {
        return seqValue;
    }

    public void setSeqName(String seqName)
    {
        this.seqName = seqName;
    }

    public String query()
    {
        // Set seqName before calling; the value stays held until the next query.
        this.seqValue = serviceFacade.findNextValue(seqName);
        return "success";
    }
}
