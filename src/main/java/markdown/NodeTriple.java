package markdown;

import sequences.BasedSequence;
import nodes.BaseNode;
import nodes.Sequenced;

public class NodeTriple extends BaseNode implements Sequenced {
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
    public void setCurrent(BasedSequence segment) {
        current = segment;
    }

    @Override
    public BasedSequence[] getSegments() {
        return new BasedSequence[] { first, current, last };
    }

    public NodeTriple(BasedSequence first, BasedSequence current, BasedSequence last) {
        super(first.baseSubSequence(first.getStartOffset(), last.getEndOffset()));
        this.first = first;
        this.current = current;
        this.last = last;
    }
}
