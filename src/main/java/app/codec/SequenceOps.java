/*
 * Declares text and sequence operations: comparing sized values, loosely matching strings under
 * one shared set of flags, copying between text buffers, resolving an operand in a frame, and
 * reporting an enabled state, delimiter, quote and limit.
 */
package app.codec;

import app.text.TextBuffer;

import app.frame.Frame;

import app.value.Value;

public interface SequenceOps {
    int compare(Sized left, Sized right);

    boolean equalsLoose(String left, String right, boolean ignoreCase, boolean trim, boolean numericAware, boolean stripDiacritics, boolean plainPriority, boolean collapseWhitespace);

    boolean isEnabled();

    char getDelimiter();

    void copy(TextBuffer builder, TextBuffer source, int length);

    Value resolve(Frame frame, Sized operand);

    boolean matches(String input, String pattern, boolean ignoreCase, boolean trim, boolean numericAware, boolean stripDiacritics, boolean plainPriority, boolean collapseWhitespace);

    int getLimit();

    char getQuote();

}
