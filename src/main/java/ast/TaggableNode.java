package ast;

import com.vladsch.flexmark.util.ast.Node;

/**
 * A markdown node that a preceding '#' turns into a hashtag.
 */
public abstract class TaggableNode extends Node {
}
