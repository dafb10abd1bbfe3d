/*
 * Sorts files by the plain string order of their names, which gives ActivityCreation a fixed grid
 * order.
 */
package comparators

import java.io.File
import java.util.Comparator

/**
 * Orders saved pictures. Their names are timestamps, so by name is oldest first.
 */
object FileComparators {
    val byName = Comparator<File> { a, b -> a.name.compareTo(b.name) }
}
