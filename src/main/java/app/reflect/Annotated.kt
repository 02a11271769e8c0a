/*
 * Exposes an element's annotations as a list of java.lang.annotation.Annotation objects.
 */
package app.reflect

import java.lang.annotation.Annotation

interface Annotated {

    val annotations: List<Annotation>
}
