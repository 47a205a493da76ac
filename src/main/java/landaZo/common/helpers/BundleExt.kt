/*
 * Reads a Serializable from a Bundle and casts it to clazz: null when the key is absent,
 * ClassCastException when the value is of another type.
 */
package landaZo.common.helpers

import android.os.Bundle
import java.io.Serializable

@Suppress("DEPRECATION")
fun <T : Serializable> Bundle.getSerializableObject(key: String, clazz: Class<T>): T? =
    getSerializable(key)?.let { clazz.cast(it) }
