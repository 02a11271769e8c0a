/*
 * One setter taking a flexmark BasedSequence, a view into source text.
 */
package node;

import com.vladsch.flexmark.util.sequence.BasedSequence;

/**
 * A markdown node whose text part can be replaced.
 */
public interface Sequenced {
    void setText(BasedSequence text);
}
