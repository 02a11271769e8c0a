/*
 * Describes something that has a length and can report emptiness and validity.
 */
package app.codec;

public interface Sized {

    boolean isEmpty();

    int length();

    boolean isValid();

}
