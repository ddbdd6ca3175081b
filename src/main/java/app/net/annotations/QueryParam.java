/*
 * Parameter annotation kept at run time, with an optional string value that defaults to empty and
 * an encoding string that defaults to "binary".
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
public @interface QueryParam {
    String encoding() default "binary";

    String value() default "";
}
