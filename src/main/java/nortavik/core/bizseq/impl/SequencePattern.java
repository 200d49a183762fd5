package nortavik.core.bizseq.impl;

/**
 * The sequence pattern of a business sequence. Contains
 * multiple segments.
 */
class SequencePattern
{
    /**
     * Rendered in array order, which matches the order of the segment elements in the file.
     */
    Segment[] segments;

    SequencePattern(Segment[] segments)
    {
        this.segments = segments;
    }
}
