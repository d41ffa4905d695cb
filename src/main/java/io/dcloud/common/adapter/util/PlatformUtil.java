package io.dcloud.common.adapter.util;

public final class PlatformUtil {

    /**
     * A new instance of className, made by its constructor that takes parameterTypes.
     */
    public static Object newInstance(String className, Class[] parameterTypes, Object... args) throws Exception {
        return Class.forName(className).getConstructor(parameterTypes).newInstance(args);
    }
}
