/*
 * A list item node for task lists that can be built from an existing ListItem. It records whether
 * that item was ordered, refuses any new opening marker, and reports checked state from the marker
 * text.
 */
package tasklist;

import com.vladsch.flexmark.util.sequence.BasedSequence;
import com.vladsch.flexmark.ast.OrderedListItem;
import com.vladsch.flexmark.ast.Paragraph;
import com.vladsch.flexmark.ast.ListItem;
import com.vladsch.flexmark.util.ast.Node;

public class TaskListItem extends ListItem {
    protected boolean fromListItem = false;

    public TaskListItem() {
        super();
    }

    @Override
    public boolean isParagraphWrappingDisabled(Paragraph visitation, com.vladsch.flexmark.parser.ListOptions state, com.vladsch.flexmark.util.data.DataHolder options) {
        // Walks the children to the first Paragraph. Only that paragraph gets true, so any later
        // paragraph in the item returns false, and an item with no paragraph matches nothing.
        Node node = getFirstChild();
        while (node != null && !(node instanceof Paragraph)) node = node.getNext();
        return node == visitation;
    }

    public TaskListItem(ListItem listItem) {
        super(listItem);
        // True only when the wrapped item was an OrderedListItem.
        fromListItem = listItem instanceof OrderedListItem;
    }

    @Override
    public void setOpeningMarker(BasedSequence chars) {
        // Always throws, so the opening marker cannot be replaced through this setter.
        throw new IllegalStateException();
    }

    // true unless the marker is the empty box "[ ]"
    public boolean isChecked() {
        return !openingMarker.matches("[ ]");
    }
}
