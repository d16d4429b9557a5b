/*
 * Contract for loading, saving and clearing a stored date string.
 */
package tormelor.idwaiter.data.repository.message

interface ILastViewedMessageDateRepository {

    fun load(): String
    fun save(date: String): String
    fun clear()
}
