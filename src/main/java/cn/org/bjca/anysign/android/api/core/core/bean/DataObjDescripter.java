package cn.org.bjca.anysign.android.api.core.core.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.org.bjca.anysign.android.api.core.CacheBundle;

/**
 * Numbers the classes stored in the cache, so an entry can say what it holds.
 */
public class DataObjDescripter {
    private static final List<Class<?>> CLASSES = new ArrayList<Class<?>>(Arrays.<Class<?>>asList(CacheBundle.class));

    public static int getDescriptionFromClass(Class<?> cls) {
        return CLASSES.indexOf(cls) + 1;
    }

    public static Class<?> getClassFromDescription(int description) {
        return description >= 1 && description <= CLASSES.size() ? CLASSES.get(description - 1) : null;
    }
}
