package markdown;

import com.vladsch.flexmark.util.options.d_2;

import rendering.Renderer;

import parsing.Parser;

public class TaskListExtension implements Parser.ParserExtension, Renderer.RendererExtension {
    private TaskListExtension() {
    }

    public static extensions.Extension create() {
        return new TaskListExtension();
    }

    @Override
    public void extendParser(Parser.Builder parserBuilder) {
        parserBuilder.addBlockParserFactory(new tasklistimpl.TaskListParserFactory());
    }

    @Override
    public void parserOptions(d_2 options) {
    }

    @Override
    public void rendererOptions(d_2 options) {
    }

    @Override
    public void extendRenderer(Renderer.Builder rendererBuilder, String rendererType) {
        switch (rendererType) {
            case "HTML":
                rendererBuilder.addNodeRendererFactory(new tasklistimpl.TaskListRenderer.Factory());
                break;
        }
    }
}
