/*
 * Declares a class with no state or behaviour beyond its default constructor.
 */
package app.model;

public class EmptyBean {
    //no-op
}
