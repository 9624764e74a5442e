// Stand-in for the app framework's SerializeField: marks a bean field with its position and form in the service message.
package ctrip.business.handle.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SerializeField {
    String format();

    int index();

    int length();

    boolean require();

    String serverType();

    SerializeType type();
}
