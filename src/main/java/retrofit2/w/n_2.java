/*
 * Defines an annotation for methods that carries one string, empty unless set, and is kept at
 * runtime so reflection can read it.
 */
package retrofit2.w;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface n_2 {
  String value() default "";
}
