/*
 * Gson request body for a QR scan: five strings under snake_case JSON keys, with latitude and
 * longitude sent as text, not numbers.
 */
package tormelor.idwaiter.dto.user.member.qr_scan

import com.google.gson.annotations.SerializedName

data class ScanQRCode(
    @SerializedName("code") val code: String,
    @SerializedName("note") val note: String,
    @SerializedName("club_id") val clubId: String,
    @SerializedName("latitude") val latitude: String,
    @SerializedName("longitude") val longitude: String
)
