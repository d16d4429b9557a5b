/*
 * Turns a Serializable object into a Base64 string through Java object serialization, and turns
 * such a string back into an object. Both methods return null instead of throwing when any step
 * fails.
 */
package tormelor.idwaiter.domain.encryption.serialization

import android.util.Base64

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

class DefaultSerializer: ISerializer {
    override fun toString(o: Serializable): String? {
        try {
            val baos = ByteArrayOutputStream()
            val oos = ObjectOutputStream(baos)
            oos.writeObject(o)
            oos.close()
            return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
        } catch (e: Throwable) {}
        return null
    }

    override fun fromString(s: String): Any? {
        try {
            // Base64.DEFAULT matches the flag used in toString, so its output, line breaks
            // included, decodes here.
            val data = Base64.decode(s, Base64.DEFAULT)
            val ois = ObjectInputStream(ByteArrayInputStream(data))
            val o = ois.readObject()
            ois.close()
            return o
        } catch (e: Throwable) {}
        return null
    }
}
