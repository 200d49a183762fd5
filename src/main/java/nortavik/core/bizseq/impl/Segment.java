package nortavik.core.bizseq.impl;

/**
 * The segment of business sequence. Each business sequence is comprised by one
 * to multiple segments.
 */
class Segment
{

}
