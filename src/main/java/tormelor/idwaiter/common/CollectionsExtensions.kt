/*
 * Maps each element with two functions and returns both result lists, each in source order and the
 * same length.
 */
package tormelor.idwaiter.common

import kotlin.Pair

fun <T, R, E> List<T>.divide(firstMap: (T) -> R, secondMap: (T) -> E): Pair<List<R>, List<E>> {
    val first = mutableListOf<R>()
    val second = mutableListOf<E>()
    for (item in this) {
        first.add(firstMap(item))
        second.add(secondMap(item))
    }
    return Pair(first, second)
}
