package nortavik.core.bizseq.impl;

/**
 * Segment contains a fixed-length number, which could be left-padded with zeros.
 */
class FixLengthNumberSegment extends Segment
{
    /**
     * The minimum digit count. Values with more digits are kept whole.
     */
    int length;

    FixLengthNumberSegment(int length)
    {
        this.length = length;
    }
}
