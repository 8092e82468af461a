/*
 * Orders media items by capture time, earliest first, for sorting.
 */
package app.pelrilor

class DateTakenComparator : Comparator<MediaItem> {
    override fun compare(o1: MediaItem, o2: MediaItem): Int {
        return compareValues(o1.dateTaken, o2.dateTaken)
    }
}
