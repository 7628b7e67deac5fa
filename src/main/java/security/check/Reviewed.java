/*
 * Marker annotation kept only in class files, with no target restriction.
 */
package security.check;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Reviewed {}
