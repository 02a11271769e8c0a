/*
 * Post-processes flexmark parse trees so that a TaggableNode directly preceded by a '#' in a Text
 * node becomes a HashtagNode. The factory registers TaggableNode only, so process is called for
 * those nodes. A match strips the '#' from the preceding text and moves the original node's
 * children into a new HashtagNode. The new node takes the original's place in the tree, and both
 * changes are reported to the NodeTracker.
 */
package flexmark.hashtag;

import com.vladsch.flexmark.util.data.DataHolder;

import flexmark.node.HashtagNode;

import com.vladsch.flexmark.parser.block.NodePostProcessor;
import com.vladsch.flexmark.parser.block.NodePostProcessorFactory;

import com.vladsch.flexmark.util.sequence.BasedSequence;

import com.vladsch.flexmark.util.ast.NodeTracker;

import com.vladsch.flexmark.util.ast.Document;
import com.vladsch.flexmark.util.ast.Node;
import ast.TaggableNode;
import com.vladsch.flexmark.ast.Text;

public class HashPrefixProcessor extends NodePostProcessor {
    public HashPrefixProcessor(DataHolder options) {
    }

    @Override
    public void process(NodeTracker nodeVisitor, Node node) {
        if (node instanceof TaggableNode) {
            Node previous = node.getPrevious();
            if (previous instanceof Text) {
                BasedSequence text = previous.getChars();
                // isContinuedBy requires the tagged node's characters to start exactly where the
                // text ends in the source, so a '#' with anything between it and the node does not
                // match.
                if (text.endsWith("#") && text.isContinuedBy(node.getChars())) {
                    // have hash prefix
                    previous.setChars(text.subSequence(0, text.length() - 1));
                    HashtagNode hashtag = new HashtagNode((TaggableNode) node);
                    hashtag.takeChildren(node);

                    // Unlinking before inserting keeps the original node out of the sibling chain,
                    // so the hashtag sits alone right after the shortened text.
                    node.unlink();

                    previous.insertAfter(hashtag);

                    nodeVisitor.nodeRemoved(node);
                    nodeVisitor.nodeAdded(hashtag);
                }
            }
        }
    }

    public static class ProcessorFactory extends NodePostProcessorFactory {
        public ProcessorFactory(DataHolder options) {
            super(false);
            addNodes(TaggableNode.class);
        }

        @Override
        public NodePostProcessor apply(Document document) {
            return new HashPrefixProcessor(document);
        }
    }
}
