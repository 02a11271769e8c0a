package app.text;

/** A text buffer that the codec's SequenceOps.copy copies characters between. */
public interface TextBuffer {
}
