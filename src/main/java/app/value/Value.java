package app.value;

/** A value that the codec's SequenceOps.resolve gives for an operand read against a frame. */
public interface Value {
}
