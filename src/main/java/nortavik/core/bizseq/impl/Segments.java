/*
 * Factory methods creating the two segment kinds that configuration parsing places into patterns.
 */
package nortavik.core.bizseq.impl;

class Segments
{
    static Segment constantStringSegment(String pattern)
    {
        return new ConstantStringSegment(pattern);
    }

    static Segment fixLengthNumberSegment(int length)
    {
        return new FixLengthNumberSegment(length);
    }
}
