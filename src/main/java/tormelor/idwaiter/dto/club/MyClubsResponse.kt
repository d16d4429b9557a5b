/*
 * Wraps the club list returned under the JSON key clubs.
 */
package tormelor.idwaiter.dto.club

import com.google.gson.annotations.SerializedName

data class MyClubsResponse(
    @SerializedName("clubs") val clubs: List<MyClub>
)
