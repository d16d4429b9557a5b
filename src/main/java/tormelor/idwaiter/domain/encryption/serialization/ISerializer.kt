/*
 * Converts a Serializable to a String and back, and both results are nullable.
 */
package tormelor.idwaiter.domain.encryption.serialization

import java.io.Serializable

interface ISerializer {
    fun toString(o: Serializable): String?
    fun fromString(s: String): Any?
}
