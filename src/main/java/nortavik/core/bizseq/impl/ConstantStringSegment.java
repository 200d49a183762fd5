package nortavik.core.bizseq.impl;

/**
 * Segment contains a constant string that will appear exactly specified place
 * of the business sequence.
 */
class ConstantStringSegment extends Segment
{
    /**
     * This text is appended verbatim and also becomes part of the prefix for any later number
     * segment.
     */
    String prefix;

    ConstantStringSegment(String prefix)
    {
        this.prefix = prefix;
    }
}
