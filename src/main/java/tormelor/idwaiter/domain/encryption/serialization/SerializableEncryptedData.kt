/*
 * Pairs a vector byte array with its data bytes so that both serialize together.
 */
package tormelor.idwaiter.domain.encryption.serialization

import java.io.Serializable

data class SerializableEncryptedData(
    var vector: ByteArray,
    var data: ByteArray
): Serializable
