/*
 * Run-time-visible parameter annotation whose only element is an encoded flag, which reads false
 * unless it is set.
 */
package app.net.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface QueryNameParam {
    boolean encoded() default false;
}
