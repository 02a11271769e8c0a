package app.frame;

/** A frame of values that the codec's SequenceOps.resolve reads operands against. */
public interface Frame {
}
