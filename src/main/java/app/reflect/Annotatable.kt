/*
 * Adds nothing to Annotated; implementers expose the same annotation list.
 */
package app.reflect

interface Annotatable : Annotated
