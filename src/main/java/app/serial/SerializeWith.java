/*
 * Runtime-visible annotation naming a serializer class, which defaults to the Serializer
 * interface.
 */
package app.serial;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SerializeWith {
	Class with() default Serializer.class;
}
