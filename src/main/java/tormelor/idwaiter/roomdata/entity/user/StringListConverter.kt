package tormelor.idwaiter.roomdata.entity.user

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Keeps a list of strings in one TEXT column as a JSON array.
 */
class StringListConverter {
    private val gson = Gson()

    @TypeConverter
    fun fromList(list: List<String>): String = gson.toJson(list)

    @TypeConverter
    fun toList(json: String): List<String> = gson.fromJson(json, object : TypeToken<List<String>>() {}.type)
}
