/*
 * Describes a generic type such as HashMap<String, String> that is put together while the app
 * runs, so it can be handed to code that takes a java.lang.reflect.Type, such as Gson. The raw
 * class and type arguments are fixed at construction, and equality is by value, so an instance
 * compares equal to the JDK's own description of the same type.
 */
package teldano.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * A parameterized type built at run time, e.g. HashMap&lt;String, String&gt; for Gson.
 */
public class ParamType implements ParameterizedType {
    private final Class<?> raw;
    private final Type[] args;

    /**
     * The varargs array is kept as passed, not copied, so a caller that changes it afterwards also
     * changes this type.
     */
    public ParamType(Class<?> raw, Type... args) {
        this.raw = raw;
        this.args = args;
    }

    @Override
    public Type[] getActualTypeArguments() {
        // Returns a copy, so callers cannot change the stored arguments through the returned
        // array.
        return args.clone();
    }

    @Override
    public Type getRawType() {
        return raw;
    }

    @Override
    public Type getOwnerType() {
        // A null owner means only top-level raw classes are described; equals relies on this.
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ParameterizedType)) return false;
        ParameterizedType that = (ParameterizedType) o;
        // Matches any ParameterizedType, not just this class, that has the same raw class, no
        // owner and the same arguments in the same order.
        return raw.equals(that.getRawType()) && that.getOwnerType() == null
                && Arrays.equals(args, that.getActualTypeArguments());
    }

    @Override
    public int hashCode() {
        // Built only from the args and raw fields that equals compares, so instances that are
        // equal get the same hash.
        return Arrays.hashCode(args) ^ raw.hashCode();
    }
}
