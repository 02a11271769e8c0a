package tasklist;

import sequences.BasedSequence;
import nodes.OrderedListItem;
import nodes.NodeVisitor;
import nodes.ListItem;
import nodes.Node;

public class TaskListItem extends ListItem {
    protected boolean fromListItem = false;

    public TaskListItem() {
        super();
    }

    @Override
    public boolean isItemParagraph(NodeVisitor visitation, com.vladsch.flexmark.parser.a_2 state, com.vladsch.flexmark.util.options.a_2 options) {
        Node node = getFirstChild();
        while (node != null && !(node instanceof NodeVisitor)) node = node.getNext();
        return node == visitation;
    }

    public TaskListItem(ListItem listItem) {
        super(listItem);
        fromListItem = listItem instanceof OrderedListItem;
    }

    @Override
    public void setOpeningMarker(BasedSequence chars) {
        throw new IllegalStateException();
    }

    // true unless the marker is the empty box "[ ]"
    public boolean isUnchecked() {
        return !openingMarker.matches("[ ]");
    }
}
