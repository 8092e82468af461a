/*
 * Concrete collection adapter that decodes JSON arrays into a new ArrayList.
 */
package app.network.moshi

import com.squareup.moshi.JsonAdapter

internal class ArrayListJsonAdapter<T : Any>(delegate: JsonAdapter<T>) :
    CollectionJsonAdapter<T>(delegate) {

    override fun newCollection(): MutableCollection<T> = ArrayList()

}
