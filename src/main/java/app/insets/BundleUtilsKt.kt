/*
 * Reads typed values, arrays and lists out of an android.os.Bundle by picking the matching Bundle
 * getter for a class. The reified variants take that class from the type argument, the ...OfType
 * variants from a Class passed at run time, and getDataOrDefault from the runtime type of its
 * default value. Each when takes the first branch that matches, so branch order decides which
 * getter a type reaches. A type that matches no branch throws IllegalArgumentException rather than
 * returning null.
 */
package app.insets

import android.os.Bundle
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import android.util.SparseArray
import java.io.Serializable

/**
 * T names the element type, so getArray<Int, IntArray>(key) reads an IntArray. isAssignableFrom(T)
 * holds when T is the listed class or a subtype of it. The boxed javaObjectType classes are tested
 * because a reified Int resolves to java.lang.Integer. A missing key yields null from the getter.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T, ARRAY> Bundle.getArray(key: String): ARRAY? {

    return when {
        Byte::class.javaObjectType.isAssignableFrom(T::class.java) -> this.getByteArray(key)
        Short::class.javaObjectType.isAssignableFrom(T::class.java) -> this.getShortArray(key)
        Char::class.javaObjectType.isAssignableFrom(T::class.java) -> this.getCharArray(key)
        Int::class.javaObjectType.isAssignableFrom(T::class.java) -> this.getIntArray(key)
        Long::class.javaObjectType.isAssignableFrom(T::class.java) -> this.getLongArray(key)
        Float::class.javaObjectType.isAssignableFrom(T::class.java) -> this.getFloatArray(key)
        Double::class.javaObjectType.isAssignableFrom(T::class.java) -> this.getDoubleArray(key)
        Boolean::class.javaObjectType.isAssignableFrom(T::class.java) -> this.getBooleanArray(key)

        // String is tested before CharSequence because a String is also a CharSequence. For
        // example, T = String reaches getStringArray, while T = SpannableString falls through to
        // getCharSequenceArray.
        String::class.java.isAssignableFrom(T::class.java) -> this.getStringArray(key)
        CharSequence::class.java.isAssignableFrom(T::class.java) -> this.getCharSequenceArray(key)
        Parcelable::class.java.isAssignableFrom(T::class.java) -> this.getParcelableArray(key)
        else -> throw IllegalArgumentException("Unsupported parsing data type : ${T::class.java}!!")
    } as? ARRAY?
}

/**
 * Same dispatch as getArray, for callers without a reified type. The first branch whose class
 * clazz is assignable to picks the getter.
 */
@Suppress("UNCHECKED_CAST")
fun <ARRAY> Bundle.getArrayOfType(key: String, clazz: Class<*>): ARRAY? {

    return when {
        Byte::class.java.isAssignableFrom(clazz) -> this.getByteArray(key)
        Short::class.java.isAssignableFrom(clazz) -> this.getShortArray(key)
        Char::class.java.isAssignableFrom(clazz) -> this.getCharArray(key)
        Int::class.java.isAssignableFrom(clazz) -> this.getIntArray(key)
        Long::class.java.isAssignableFrom(clazz) -> this.getLongArray(key)
        Float::class.java.isAssignableFrom(clazz) -> this.getFloatArray(key)
        Double::class.java.isAssignableFrom(clazz) -> this.getDoubleArray(key)
        Boolean::class.java.isAssignableFrom(clazz) -> this.getBooleanArray(key)

        String::class.java.isAssignableFrom(clazz) -> this.getStringArray(key)
        CharSequence::class.java.isAssignableFrom(clazz) -> this.getCharSequenceArray(key)
        Parcelable::class.java.isAssignableFrom(clazz) -> this.getParcelableArray(key)
        else -> throw IllegalArgumentException("Unsupported parsing data type : $clazz!!")
    } as? ARRAY?
}

/**
 * The scalar, String, Size and SizeF cases need an exact class match, while the later cases also
 * accept subtypes. For missing keys the numeric, Char and Boolean getters return 0, a zero char or
 * false, so those types never yield null; the other getters return null. Because T is reified, as?
 * T? gives null when the stored value is not a T.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T> Bundle.getData(key: String): T? {

    return when {
        T::class.java == Byte::class.javaObjectType -> this.getByte(key)
        T::class.java == Short::class.javaObjectType -> this.getShort(key)
        T::class.java == Char::class.javaObjectType -> this.getChar(key)
        T::class.java == Int::class.javaObjectType -> this.getInt(key)
        T::class.java == Long::class.javaObjectType -> this.getLong(key)
        T::class.java == Float::class.javaObjectType -> this.getFloat(key)
        T::class.java == Double::class.javaObjectType -> this.getDouble(key)
        T::class.java == Boolean::class.javaObjectType -> this.getBoolean(key)

        T::class.java == String::class.java -> this.getString(key)

        T::class.java == Size::class.java -> this.getSize(key)
        T::class.java == SizeF::class.java -> this.getSizeF(key)

        // A type that is both Parcelable and Serializable is read with getParcelable, because that
        // branch comes first.
        CharSequence::class.java.isAssignableFrom(T::class.java) -> this.getCharSequence(key)
        Parcelable::class.java.isAssignableFrom(T::class.java) -> this.getParcelable<Parcelable>(key)
        Serializable::class.java.isAssignableFrom(T::class.java) -> this.getSerializable(key)
        SparseArray::class.java.isAssignableFrom(T::class.java) -> this.getSparseParcelableArray<Parcelable>(key)
        else -> throw IllegalArgumentException("Unsupported parsing data type : ${T::class.java}!!")
    } as? T?
}

/**
 * The branch follows the runtime type of defaultValue, so T itself is never inspected, and a null
 * default matches nothing and throws. Example: getDataOrDefault("count", 5) on a Bundle without
 * "count" returns 5 via getInt(key, 5). The object types instead fall back with ?: when the getter
 * returns null.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Bundle.getDataOrDefault(key: String, defaultValue: T): T {

    return when (defaultValue) {
        is Byte -> this.getByte(key, defaultValue)
        is Short -> this.getShort(key, defaultValue)
        is Char -> this.getChar(key, defaultValue)
        is Int -> this.getInt(key, defaultValue)
        is Long -> this.getLong(key, defaultValue)
        is Float -> this.getFloat(key, defaultValue)
        is Double -> this.getDouble(key, defaultValue)
        is Boolean -> this.getBoolean(key, defaultValue)

        is String -> this.getString(key, defaultValue)

        is Size -> this.getSize(key) ?: defaultValue
        is SizeF -> this.getSizeF(key) ?: defaultValue

        is CharSequence -> this.getCharSequence(key, defaultValue)
        is Parcelable -> this.getParcelable<Parcelable>(key) ?: defaultValue
        is Serializable -> this.getSerializable(key) ?: defaultValue
        is SparseArray<*> -> this.getSparseParcelableArray<Parcelable>(key) ?: defaultValue
        else -> throw IllegalArgumentException("Unsupported parsing data type!!")
    } as T
}

/**
 * Four element kinds are checked in order: boxed Integer, String, other CharSequence, then
 * Parcelable. A missing key returns null.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified E> Bundle.getList(key: String): ArrayList<E?>? {

    return when {
        Int::class.javaObjectType.isAssignableFrom(E::class.java) -> this.getIntegerArrayList(key)
        String::class.java.isAssignableFrom(E::class.java) -> this.getStringArrayList(key)
        CharSequence::class.java.isAssignableFrom(E::class.java) -> this.getCharSequenceArrayList(key)
        Parcelable::class.java.isAssignableFrom(E::class.java) -> this.getParcelableArrayList<Parcelable>(key)
        else -> throw IllegalArgumentException("Unsupported parsing data type : ${E::class.java}!!")
    } as? ArrayList<E?>?
}

/**
 * The cast to ArrayList<T?> checks only the list class, not each element, so the elements keep
 * whatever type the Bundle held.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Bundle.getListOfType(key: String, clazz: Class<*>): ArrayList<T?>? {

    return when {
        Int::class.java.isAssignableFrom(clazz) -> this.getIntegerArrayList(key)
        String::class.java.isAssignableFrom(clazz) -> this.getStringArrayList(key)
        CharSequence::class.java.isAssignableFrom(clazz) -> this.getCharSequenceArrayList(key)
        Parcelable::class.java.isAssignableFrom(clazz) -> this.getParcelableArrayList<Parcelable>(key)
        else -> throw IllegalArgumentException("Unsupported parsing data type : $clazz!!")
    } as? ArrayList<T?>?
}
