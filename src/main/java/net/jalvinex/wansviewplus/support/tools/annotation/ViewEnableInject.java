/*
 * Retained at runtime and allowed only on fields, so the base activity can find annotated fields
 * by reflection and fill them after layout.
 */
package net.jalvinex.wansviewplus.support.tools.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view field of a titled screen: the base activity sets it to the view with the id resId
 * once the content is set. supportEnable marks the views whose enabled state the screen switches.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewEnableInject {
    int resId();

    /**
     * Defaults to false, which leaves a view out of enable switching unless it is marked.
     */
    boolean supportEnable() default false;
}
