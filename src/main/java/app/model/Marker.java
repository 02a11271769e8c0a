/*
 * Declares an empty class with no fields, methods or explicit constructors.
 */
package app.model;

public class Marker {
}
