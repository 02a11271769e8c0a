/*
 * Wraps the characters of a TaggableNode as a flexmark node. getSegments reports those characters
 * as the node's one segment, so the node spans exactly them.
 */
package flexmark.node;

import ast.TaggableNode;

import com.vladsch.flexmark.util.ast.Node;
import com.vladsch.flexmark.util.sequence.BasedSequence;

/**
 * A hashtag: the characters of the node that followed the '#'.
 */
public class HashtagNode extends Node {

    public HashtagNode(TaggableNode node) {
        super(node.getChars());
    }

    @Override
    public BasedSequence[] getSegments() {
        return new BasedSequence[]{getChars()};
    }
}
