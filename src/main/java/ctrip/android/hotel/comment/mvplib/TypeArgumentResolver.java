package ctrip.android.hotel.comment.mvplib;

import android.util.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeArgumentResolver {
    // Returns the first type argument of the class's generic superclass, or null if there is none.
    public static <T> Class<T> resolveTypeArgument(Class<?> clazz) {
        Type type = clazz.getGenericSuperclass();
        Class assistClass = null;
        // Only the direct superclass is checked, so a further subclass of a generic presenter
        // yields null.
        if (type != null && (type instanceof ParameterizedType)) {
            Log.e("present", "type!=null" + type);
            Type[] types = ((ParameterizedType) type).getActualTypeArguments();
            if (!(types == null || types.length == 0)) {
                Log.e("present", "GenericHelper class name:" + types[0].getClass());
                // The cast fails if the argument is itself parameterized or a type variable.
                assistClass = (Class) types[0];
            }
        }
        return assistClass;
    }
}
