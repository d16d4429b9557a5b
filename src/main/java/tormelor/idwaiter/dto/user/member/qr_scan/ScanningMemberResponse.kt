/*
 * Gson reads the scan reply into one ClubMember and a list of status strings taken from
 * scanning_status.
 */
package tormelor.idwaiter.dto.user.member.qr_scan

import com.google.gson.annotations.SerializedName
import tormelor.idwaiter.dto.user.member.ClubMember

data class ScanningMemberResponse(
    @SerializedName("member")
    val member: ClubMember,
    @SerializedName("scanning_status")
    val scanningStatus: List<String>,
)
