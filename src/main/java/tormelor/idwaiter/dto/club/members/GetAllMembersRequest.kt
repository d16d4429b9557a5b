/*
 * Request body for listing one club's members, combining a search string, a Sort, a Filter and
 * offset/limit paging under snake_case JSON keys.
 */
package tormelor.idwaiter.dto.club.members

import com.google.gson.annotations.SerializedName

data class GetAllMembersRequest(
    @SerializedName("search_request")
    val searchRequest: String,
    @SerializedName("club_id")
    val clubId: String,
    @SerializedName("offset")
    val offset: Int,
    @SerializedName("sort")
    val sort: Sort,
    @SerializedName("filter")
    val filter: Filter,
    @SerializedName("limit")
    val limit: Int
)
