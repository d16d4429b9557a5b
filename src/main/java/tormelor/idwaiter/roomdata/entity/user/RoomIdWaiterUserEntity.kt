/*
 * Maps a user to a Room table row and back. The secondary constructor flattens the nullable user
 * DTO into non-null columns, and asIdWaiterUser rebuilds the DTO from a row. The two permission
 * lists are stored as separate columns through the string list converter and regrouped into
 * Permissions when read.
 */
package tormelor.idwaiter.roomdata.entity.user

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import tormelor.idwaiter.dto.user.login.IdWaiterUser
import tormelor.idwaiter.dto.user.login.Permissions

/**
 * The id is both the primary key and a unique index; columns without ColumnInfo take the property
 * name.
 */
@Entity(indices = [Index(value = ["id"], unique = true)])
@TypeConverters(StringListConverter::class)
class RoomIdWaiterUserEntity(
    val imageURL: String,
    val fullName: String,
    val email: String,
    val phone: String,
    @ColumnInfo(name = "email_is_verify") val emailIsVerify: Boolean,
    @ColumnInfo(name = "phone_is_verify") val phoneIsVerify: Boolean,
    val webPage: String,
    @ColumnInfo(name = "stripe_customer_id") val stripeCustomerId: String,
    @ColumnInfo(name = "coupon_code") val couponCode: String,
    @ColumnInfo(name = "short_code") val shortCode: String,
    @ColumnInfo(name = "short_code_sending_time") val shortCodeSendingTime: String,
    val balance: Double,
    @ColumnInfo(name = "is_notifyed_push") val isNotifyedPush: Boolean,
    @ColumnInfo(name = "is_notifyed_sms") val isNotifyedSms: Boolean,
    @ColumnInfo(name = "system_admin") val systemAdmin: Boolean,
    @PrimaryKey val id: String,
    val fullAdministration: List<String>,
    val scanCards: List<String>,
    val userPermissions: Int
) {
    /**
     * Each null falls back to an empty string, false, 0, 0.0 or an empty list, so nulls do not
     * survive storage. A null id becomes the empty string, so every user lacking an id maps to one
     * key.
     */
    constructor(user: IdWaiterUser) : this(
        user.imageURL ?: "",
        user.fullName ?: "",
        user.email ?: "",
        user.phone ?: "",
        user.emailIsVerify ?: false,
        user.phoneIsVerify ?: false,
        user.webPage ?: "",
        user.stripeCustomerId ?: "",
        user.couponCode ?: "",
        user.shortCode ?: "",
        user.shortCodeSendingTime ?: "",
        user.balance ?: 0.0,
        user.isNotifyedPush ?: false,
        user.isNotifyedSms ?: false,
        user.systemAdmin ?: false,
        user.id ?: "",
        user.permissions?.fullAdministration ?: listOf(),
        user.permissions?.scanCards ?: listOf(),
        user.userPermissions ?: 0
    )

    /**
     * A user saved with null permissions therefore comes back with a Permissions of two empty
     * lists rather than null.
     */
    fun asIdWaiterUser() = IdWaiterUser(
        this.imageURL,
        this.fullName,
        this.email,
        this.phone,
        this.emailIsVerify,
        this.phoneIsVerify,
        this.webPage,
        this.stripeCustomerId,
        this.couponCode,
        this.shortCode,
        this.shortCodeSendingTime,
        this.balance,
        this.isNotifyedPush,
        this.isNotifyedSms,
        this.systemAdmin,
        this.id,
        Permissions(
            this.fullAdministration,
            this.scanCards
        ),
        this.userPermissions
    )
}
