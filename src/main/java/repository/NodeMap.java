package repository;

import java.util.HashMap;

import markdown.ast.OrderedNode;

/**
 * Ordered blocks of a document by their reference text.
 */
public class NodeMap extends HashMap<String, OrderedNode> {
}
