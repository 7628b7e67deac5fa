/*
 * Records review details on a class. CLASS retention keeps it in class files but out of runtime
 * reflection, and level defaults to 1.
 */
package security.check;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface ClassReview {
    CheckType[] vComment();

    int reviewer();

    int author();

    String fComment();

    String lastDate();

    int level() default 1;
}
