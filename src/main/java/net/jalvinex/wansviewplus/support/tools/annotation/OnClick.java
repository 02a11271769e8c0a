/*
 * Kept at runtime so reflection can find it on methods; value holds the ids of every view whose
 * click should call the annotated method.
 */
package net.jalvinex.wansviewplus.support.tools.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a titled screen taking the clicked View: the base activity makes it the click
 * listener of the views with the given ids once the content is set.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClick {
    int[] value();
}
