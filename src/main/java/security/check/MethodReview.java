/*
 * Has the same fields as ClassReview but applies to methods and constructors. CLASS retention
 * keeps it out of runtime reflection, and level defaults to 1.
 */
package security.check;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface MethodReview {
    CheckType[] vComment();

    int reviewer();

    int author();

    String fComment();

    String lastDate();

    int level() default 1;
}
