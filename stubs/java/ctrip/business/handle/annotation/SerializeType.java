// Stand-in for the app framework's SerializeType: the wire form of a SerializeField.
package ctrip.business.handle.annotation;

public enum SerializeType {
    Int4, Int10, Int20, Dynamic, Default, NullableClass, List, Boolean
}
