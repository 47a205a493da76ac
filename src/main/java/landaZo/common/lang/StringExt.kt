/*
 * Null-safe non-empty check, offered both as a function and as a property.
 */
package landaZo.common.lang

fun CharSequence?.isNonEmpty(): Boolean = !isNullOrEmpty()

val CharSequence?.isNonEmpty: Boolean
    /**
     * Renamed for the JVM because the getter would otherwise share the function's signature.
     */
    @JvmName("isNonEmptyValue") get() = !isNullOrEmpty()
