// Stand-in for the app framework's ProtoBufferField: marks a bean field with its protobuf tag, type and label.
package ctrip.business.handle.protobuf;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ProtoBufferField {
    int tag();

    Datatype type();

    Label label();

    enum Datatype {
        INT32, INT64, STRING, MESSAGE, BOOL
    }

    enum Label {
        OPTIONAL, REPEATED
    }
}
