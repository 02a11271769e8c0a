/*
 * A flexmark extension that adds task-list handling to both the parser and the HTML renderer.
 * Instances come only from create. The parser side registers a block pre-processor factory from
 * flexmark's GFM task-list module. The renderer side registers that module's node renderer
 * factory.
 */
package markdown;

import com.vladsch.flexmark.util.data.MutableDataHolder;

import com.vladsch.flexmark.html.HtmlRenderer;

import com.vladsch.flexmark.parser.Parser;

public class TaskListExtension implements Parser.ParserExtension, HtmlRenderer.HtmlRendererExtension {
    private TaskListExtension() {
    }

    public static com.vladsch.flexmark.util.misc.Extension create() {
        return new TaskListExtension();
    }

    @Override
    public void extend(Parser.Builder parserBuilder) {
        parserBuilder.blockPreProcessorFactory(new com.vladsch.flexmark.ext.gfm.tasklist.internal.TaskListItemBlockPreProcessor.Factory());
    }

    @Override
    public void parserOptions(MutableDataHolder options) {
    }

    @Override
    public void rendererOptions(MutableDataHolder options) {
    }

    @Override
    public void extend(HtmlRenderer.Builder rendererBuilder, String rendererType) {
        // Only the renderer type "HTML" gets the task-list renderer; any other type registers
        // nothing.
        switch (rendererType) {
            case "HTML":
                rendererBuilder.nodeRendererFactory(new com.vladsch.flexmark.ext.gfm.tasklist.internal.TaskListNodeRenderer.Factory());
                break;
        }
    }
}
