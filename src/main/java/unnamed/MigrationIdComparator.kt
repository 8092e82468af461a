/*
 * Orders migrations by ascending id, so the runner can apply them in id order.
 */
package unnamed

import migration.Migration

internal class MigrationIdComparator : Comparator<Migration> {
  override fun compare(thiz: Migration, that: Migration): Int {
    return compareValues(thiz.id, that.id)
  }
}
