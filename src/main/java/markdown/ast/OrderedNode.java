/*
 * Represents a flexmark block node whose source is split into open marker, text, close marker and
 * trailing blank segments, each BasedSequence.NULL until set. Nodes compare by their text
 * sequence, so sorting a list of them orders it by text. Each node also carries an ordinal and an
 * optional max order, where Integer.MAX_VALUE means no limit has been set.
 */
package markdown.ast;

import com.vladsch.flexmark.util.sequence.BasedSequence;

import com.vladsch.flexmark.util.ast.Block;
import com.vladsch.flexmark.ast.Paragraph;
import node.Segmented;

public class OrderedNode extends Block implements Comparable, Segmented {
    protected BasedSequence openMarker = BasedSequence.NULL;
    protected BasedSequence text = BasedSequence.NULL;
    protected BasedSequence closeMarker = BasedSequence.NULL;
    protected BasedSequence trailingBlank = BasedSequence.NULL;
    private int ordinal = 0;
    private int maxOrder = Integer.MAX_VALUE;

    public OrderedNode() {
    }

    public int compareText(OrderedNode o) {
        return getTextSequence().compareTo(o.getTextSequence());
    }

    public BasedSequence getCloseMarker() {
        return closeMarker;
    }

    @Override
    public int compareTo(Object obj) {
        return compareText((OrderedNode) obj);
    }

    public int getMaxOrder() {
        return maxOrder;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public BasedSequence getTextSequence() {
        return text;
    }

    public boolean hasMaxOrder() {
        // Any value below Integer.MAX_VALUE counts as a set limit; for example setMaxOrder(5)
        // makes this return true.
        return maxOrder < Integer.MAX_VALUE;
    }

    public void setText(BasedSequence text) {
        this.text = text;
    }

    public void setCloseMarker(BasedSequence closeMarker) {
        this.closeMarker = closeMarker;
    }

    public void setMaxOrder(int maxOrder) {
        this.maxOrder = maxOrder;
    }

    public void setTrailingBlank(BasedSequence trailingBlank) {
        this.trailingBlank = trailingBlank;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public void setOpenMarker(BasedSequence openMarker) {
        this.openMarker = openMarker;
    }

    @Override
    public boolean isWrappingDisabled(Paragraph nodeVisitor, com.vladsch.flexmark.parser.ListOptions markdownWriter, com.vladsch.flexmark.util.data.DataHolder collectHost) {
        return false;
    }

    @Override
    public BasedSequence[] getSegments() {
        return new BasedSequence[]{openMarker,text, closeMarker,trailingBlank};
    }
}
