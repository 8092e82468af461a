/*
 * Moves a source and an optional destination between navigation route strings, argument
 * declarations and parsed objects. Source and Destination each build their own query fragment with
 * toRoute, and Arguments joins the two fragments with an ampersand. getNavArguments declares the
 * four matching keys as nullable. parseSource and parseDestination then read those same keys back
 * out of the Bundle, so the key names here and in toRoute must stay identical.
 */
package app.navigation.args

import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import androidx.navigation.navArgument

sealed class NavArgs {

    object Parser : NavArgs() {
        data class Arguments(val destination: Destination?, val source: Source?) {

            /**
             * The source fragment comes first. Each part already holds its own key=value pairs, so
             * ids [1, 2] with a volume destination give
             * sourceFileSystemEntryIds=1%23%23%23%23%23%232&destinationMutableRecordId=...&destinationType=volume.
             */
            fun toRoute(): String = "${source?.toRoute()}&${destination?.toRoute()}"
        }

        /**
         * Holds either local entry ids or content URIs; parseSource picks the subclass by which
         * key is present in the bundle.
         */
        sealed class Source : Parcelable {
            abstract fun toRoute() : String

            data class Internal(val sourceFileSystemEntryIds: List<Long>) : Source() {
                override fun toRoute() = "sourceFileSystemEntryIds=${joinValues(sourceFileSystemEntryIds)}"

                override fun describeContents() = 0
                override fun writeToParcel(dest: Parcel, flags: Int) {
                    dest.apply {
                        // The count goes first so createFromParcel knows how many longs follow,
                        // and the write order must match the read order exactly.
                        writeInt(sourceFileSystemEntryIds.size)
                        sourceFileSystemEntryIds.onEach { writeLong(it) }
                    }
                }
                class Creator : Parcelable.Creator<Internal> {
                    override fun createFromParcel(source: Parcel): Internal {
                        val size = source.readInt()
                        val ids = mutableListOf<Long>()
                        var i = 0
                        // The post-increment makes this loop run exactly size times: for size 3, i
                        // is compared as 0, 1 and 2 and stops at 3, while size 0 reads nothing.
                        while (i++ < size) ids.add(source.readLong())
                        return Internal(ids)
                    }

                    override fun newArray(size: Int) = arrayOfNulls<Internal>(size)
                }

                companion object {
                    @JvmField
                    val CREATOR: Parcelable.Creator<Internal> = Creator()
                }
            }

            data class External(val contentUris: List<Uri>) : Source() {
                /**
                 * Each URI is percent-encoded on its own before joining, so the & and = characters
                 * inside it are escaped within the route.
                 */
                override fun toRoute(): String = "sourceContentUris=${joinUris(contentUris)}"

                override fun describeContents() = 0
                override fun writeToParcel(dest: Parcel, flags: Int) {
                    dest.apply {
                        writeInt(contentUris.size)
                        // Each URI is written as a Parcelable after the count, and the creator
                        // reads them back in the same order with this class's class loader.
                        contentUris.forEach { writeParcelable(it, flags) }
                    }
                }
                class Creator : Parcelable.Creator<External> {
                    override fun createFromParcel(source: Parcel): External {
                        val size = source.readInt()
                        val uris = mutableListOf<Uri?>()
                        var i = 0
                        while (i++ < size) uris.add(source.readParcelable(External::class.java.classLoader))
                        @Suppress("UNCHECKED_CAST")
                        return External(uris as List<Uri>)
                    }

                    override fun newArray(size: Int) = arrayOfNulls<External>(size)
                }

                companion object {
                    @JvmField
                    val CREATOR: Parcelable.Creator<External> = Creator()
                }
            }
        }

        /**
         * A destination is identified by a record id plus a type. Equality and hashing compare
         * only the id within the same subclass, so a Volume and a Directory with the same id are
         * not equal.
         */
        sealed class Destination(private val recordId: String) {
            abstract val mutableRecordId: String

            abstract fun toRoute(): String

            class Volume(override val mutableRecordId: String) : Destination(mutableRecordId) {
                /**
                 * This destinationType value must match one of the strings parseDestination
                 * checks.
                 */
                override fun toRoute(): String = "destinationMutableRecordId=$mutableRecordId&destinationType=volume"

                override fun equals(other: Any?): Boolean {
                    if (this === other) return true
                    if (other !is Volume) return false

                    if (mutableRecordId != other.mutableRecordId) return false

                    return true
                }

                override fun hashCode(): Int {
                    return mutableRecordId.hashCode()
                }

                override fun toString(): String {
                    return "Volume(mutableRecordId=$mutableRecordId)"
                }
            }

            class Directory(override val mutableRecordId: String) : Destination(mutableRecordId) {
                override fun toRoute(): String = "destinationMutableRecordId=$mutableRecordId&destinationType=directory"

                override fun equals(other: Any?): Boolean {
                    if (this === other) return true
                    if (other !is Directory) return false

                    if (mutableRecordId != other.mutableRecordId) return false

                    return true
                }

                override fun hashCode(): Int {
                    return mutableRecordId.hashCode()
                }

                override fun toString(): String {
                    return "Directory(mutableRecordId=$mutableRecordId)"
                }
            }
        }

        /**
         * Destination keys are plain strings, while source keys use the string-array type, whose
         * parseValue splits on the six-hash separator.
         */
        fun getNavArguments() = listOf(
            navArgument("destinationMutableRecordId", builder = ::destinationArgument),
            navArgument("destinationType", builder = ::destinationArgument),
            navArgument("sourceContentUris", builder = ::sourceArgument),
            navArgument("sourceFileSystemEntryIds", builder = ::sourceArgument)
        )

        private fun destinationArgument(navArgument: NavArgumentBuilder) {
            navArgument.apply {
                // Being nullable lets the value be null when a route carries no destination.
                nullable = true

                type = NavType.StringType
            }
        }

        private fun sourceArgument(navArgument: NavArgumentBuilder) {
            navArgument.apply {
                nullable = true

                type = StringArrayType
            }
        }

        /**
         * Throws on a null bundle, or when neither source key is present. sourceContentUris is
         * checked first, so a bundle holding both keys yields External. For example, ids ["4",
         * "9"] give Internal([4, 9]), and a non-numeric id makes toLong throw
         * NumberFormatException.
         */
        fun parseSource(bundle: Bundle?) : Source {
            return when (bundle) {
                null -> {
                    throw IllegalArgumentException("Cannot create navigation argument ${Source::class.qualifiedName} from bundle because the bundle is null.")
                }
                else -> {
                    val externalSource : List<Uri>? = bundle.getStringArray("sourceContentUris")?.map {
                        Uri.parse(it)
                    }?.toList()
                    if (externalSource != null) {
                        Source.External(contentUris = externalSource)
                    } else {
                        val internalSource : List<Long>? = bundle.getStringArray("sourceFileSystemEntryIds")?.map { it.toLong() }
                        if (internalSource != null) {
                            Source.Internal(internalSource)
                        } else {
                            throw IllegalArgumentException("Cannot create navigation argument ${Source::class.qualifiedName} from bundle. Missing source.")
                        }
                    }
                }
            }
        }

        /**
         * Unlike parseSource, this never throws: a null bundle, a missing id or type, or an
         * unknown type all give null. For example, id "r1" with type "directory" gives
         * Directory("r1").
         */
        fun parseDestination(bundle: Bundle?) : Destination? {
            return when (bundle) {
                null -> {
                    null
                }
                else -> {
                    val mutableRecordId = bundle.getString("destinationMutableRecordId") ?: return null

                    val destinationType = bundle.getString("destinationType") ?: return null

                    when (destinationType) {
                        "volume" -> {
                            Destination.Volume(mutableRecordId)
                        }
                        "directory" -> {
                            Destination.Directory(mutableRecordId)
                        }
                        else -> {
                            null
                        }
                    }
                }
            }
        }
    }

}
