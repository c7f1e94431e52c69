/*
 * Stand-in for the JNI side of the vendor's native SKF/ASN.1 library: the native code hands
 * lengths, counts and handles back by writing into the boxed Integer/Long arguments the Java
 * callers pass (SetIntField/SetLongField on the box). This does the same from Java.
 */
package com.renlelio.SecureCredential.CoreComponent;

import java.lang.reflect.Field;

public final class NativeOut {

    private static final sun.misc.Unsafe UNSAFE;
    private static final long INT_VALUE;
    private static final long LONG_VALUE;

    static {
        try {
            Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            UNSAFE = (sun.misc.Unsafe) f.get(null);
            INT_VALUE = UNSAFE.objectFieldOffset(Integer.class.getDeclaredField("value"));
            LONG_VALUE = UNSAFE.objectFieldOffset(Long.class.getDeclaredField("value"));
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private NativeOut() {
    }

    /** Writes value into the box, as the native layer does; the JVM's shared cached boxes are left alone. */
    public static void set(Integer box, int value) {
        if (box != null && box != Integer.valueOf(box.intValue())) {
            UNSAFE.putInt(box, INT_VALUE, value);
        }
    }

    public static void set(Long box, long value) {
        if (box != null && box != Long.valueOf(box.longValue())) {
            UNSAFE.putLong(box, LONG_VALUE, value);
        }
    }
}
