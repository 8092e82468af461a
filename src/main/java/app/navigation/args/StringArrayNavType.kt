/*
 * Stores navigation arguments as a Bundle string array and splits route text on the six-hash
 * separator. When an argument repeats, its new values are appended to the earlier ones.
 */
package app.navigation.args

import android.os.Bundle
import androidx.navigation.NavType

abstract class StringArrayNavType : NavType<Array<String>?>(true) {
    override val name: String
        get() = typeName
    override fun put(bundle: Bundle, key: String, value: Array<String>?) {
        bundle.putStringArray(key, value)
    }

    override fun parseValue(value: String): Array<String> {
        return value.split("######").toTypedArray()
    }

    override fun get(bundle: Bundle, key: String): Array<String>? {
        // Returns null for an absent key or for a value that is not an array.
        return when (val value = bundle.get(key)) {
            is Array<*> -> {
                @Suppress("UNCHECKED_CAST")
                (value as? Array<String>)
            }
            else -> null
        }
    }

    override fun parseValue(value: String, previousValue: Array<String>?): Array<String> {
        return when (previousValue) {
            null -> parseValue(value)
            else -> {
                // For example, a previous value of ["a"] with the value "b######c" gives ["a",
                // "b", "c"].
                previousValue.plus(parseValue(value))
            }
        }
    }


    private val typeName: String = "stringArrayOverride"
}
