/*
 * A flexmark node made of three text segments: first, current and last. Each segment starts as
 * EMPTY. setText replaces only current, and getSegments always returns the three in that order.
 */
package markdown;

import com.vladsch.flexmark.util.sequence.BasedSequence;
import com.vladsch.flexmark.util.ast.Node;
import node.Sequenced;

public class NodeTriple extends Node implements Sequenced {
    protected BasedSequence first = BasedSequence.EMPTY;
    protected BasedSequence current = BasedSequence.EMPTY;
    protected BasedSequence last = BasedSequence.EMPTY;
    
    public NodeTriple() {
        super();
    }

    public BasedSequence getCurrent() {
        return current;
    }

    @Override
    public void setText(BasedSequence segment) {
        current = segment;
    }

    @Override
    public BasedSequence[] getSegments() {
        return new BasedSequence[] { first, current, last };
    }

    public NodeTriple(BasedSequence first, BasedSequence current, BasedSequence last) {
        // The node's own text runs from the start of first to the end of last. For example, if
        // first starts at offset 4 and last ends at offset 19, the node covers 4 to 19 of the base
        // text.
        super(first.baseSubSequence(first.getStartOffset(), last.getEndOffset()));
        this.first = first;
        this.current = current;
        this.last = last;
    }
}
