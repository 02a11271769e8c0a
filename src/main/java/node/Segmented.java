/*
 * A single query: the block receives the paragraph, the parser's list options and the document
 * options, and answers with a boolean.
 */
package node;

import com.vladsch.flexmark.ast.Paragraph;
import com.vladsch.flexmark.parser.ListOptions;
import com.vladsch.flexmark.util.data.DataHolder;

/**
 * A markdown block that says whether a paragraph inside it may be re-wrapped.
 */
public interface Segmented {
    boolean isWrappingDisabled(Paragraph paragraph, ListOptions listOptions, DataHolder options);
}
