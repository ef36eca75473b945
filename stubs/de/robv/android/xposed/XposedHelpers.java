// Stand-in for the Xposed framework's XposedHelpers: finds classes, methods and fields by reflection.
package de.robv.android.xposed;

import java.lang.reflect.Field;
import java.util.Arrays;

public final class XposedHelpers {
    private XposedHelpers() {
    }

    public static Class<?> findClass(String className, ClassLoader classLoader) {
        try {
            return Class.forName(className, false, classLoader);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(className);
        }
    }

    public static void findAndHookMethod(String className, ClassLoader classLoader, String methodName, Object... parameterTypesAndCallback) {
        findAndHookMethod(findClass(className, classLoader), methodName, parameterTypesAndCallback);
    }

    public static void findAndHookMethod(Class<?> clazz, String methodName, Object... parameterTypesAndCallback) {
        int count = parameterTypesAndCallback.length - 1;
        // Only Class objects work here; Xposed also accepts class names given as strings.
        Class<?>[] parameterTypes = Arrays.copyOf(parameterTypesAndCallback, count, Class[].class);
        try {
            XposedBridge.hookMethod(clazz.getDeclaredMethod(methodName, parameterTypes),
                    (XC_MethodHook) parameterTypesAndCallback[count]);
        } catch (NoSuchMethodException e) {
            throw new NoSuchMethodError(clazz.getName() + "#" + methodName);
        }
    }

    public static Object getObjectField(Object obj, String fieldName) {
        try {
            // Only the object's own class is searched, unlike Xposed, which also looks in
            // superclasses.
            Field field = obj.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(obj);
        } catch (ReflectiveOperationException e) {
            throw new NoSuchFieldError(fieldName);
        }
    }
}
