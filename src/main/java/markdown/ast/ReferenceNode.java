/*
 * Represents a flexmark node for a marked reference built from an open marker, text and close
 * marker. The text serves as the lookup key into a NodeMap to find the OrderedNode it names, and a
 * separate parent field holds an OrderedNode set by callers.
 */
package markdown.ast;

import com.vladsch.flexmark.util.sequence.BasedSequence;

import repository.NodeMap;

import com.vladsch.flexmark.util.ast.Node;
import node.SegmentHolder;
import node.Sequenced;

public class ReferenceNode extends Node implements Sequenced, SegmentHolder {
    protected OrderedNode parent;
    protected BasedSequence openMarker = BasedSequence.NULL;
    protected BasedSequence text = BasedSequence.NULL;
    protected BasedSequence closeMarker = BasedSequence.NULL;

    public ReferenceNode() {
    }

    public ReferenceNode(BasedSequence openMarker, BasedSequence text, BasedSequence closeMarker) {
        // The node's characters run from the open marker's start to the close marker's end in the
        // shared base text, so both markers need the same base.
        super(openMarker.baseSubSequence(openMarker.getStartOffset(), closeMarker.getEndOffset()));
        this.openMarker = openMarker;
        this.text = text;
        this.closeMarker = closeMarker;
    }

    public OrderedNode getParent() {
        return parent;
    }

    public OrderedNode findReference(NodeMap referenceMap) {
        // Empty text yields null without consulting the map.
        return text.isEmpty() ? null : referenceMap.get(text.toString());
    }

    public BasedSequence getText() {
        return text;
    }

    public boolean hasParent() {
        return parent != null;
    }

    public void setParent(OrderedNode parent) {
        this.parent = parent;
    }

    @Override
    public void setText(BasedSequence text) {
        this.text = text;
    }

    @Override
    public BasedSequence[] getSegments() {
        return new BasedSequence[]{openMarker,text, closeMarker};
    }
}
