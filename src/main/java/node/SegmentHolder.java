package node;

/**
 * Marks a markdown node built from marker and text segments.
 */
public interface SegmentHolder {
}
