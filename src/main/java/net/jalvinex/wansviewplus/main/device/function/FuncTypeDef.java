/*
 * Memberless runtime marker for parameters; the controller puts it on String function tags.
 */
package net.jalvinex.wansviewplus.main.device.function;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface FuncTypeDef {
}
