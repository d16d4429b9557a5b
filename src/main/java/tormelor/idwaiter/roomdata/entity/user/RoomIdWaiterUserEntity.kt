package tormelor.idwaiter.roomdata.entity.user

import tormelor.idwaiter.dto.user.login.IdWaiterUser
import tormelor.idwaiter.dto.user.login.Permissions

/**
 * Flat, non-null copy of a user for the local table, with the nested permissions split into two
 * list columns.
 */
class RoomIdWaiterUserEntity(
    val imageURL: String,
    val fullName: String,
    val email: String,
    val phone: String,
    val emailIsVerify: Boolean,
    val phoneIsVerify: Boolean,
    val webPage: String,
    val stripeCustomerId: String,
    val couponCode: String,
    val shortCode: String,
    val shortCodeSendingTime: String,
    val balance: Double,
    val isNotifyedPush: Boolean,
    val isNotifyedSms: Boolean,
    val systemAdmin: Boolean,
    val id: String,
    val fullAdministration: List<String>,
    val scanCards: List<String>,
    val userPermissions: Int
) {
    /**
     * Every nullable field gets a default: "" for text, false for flags, 0.0 for balance, 0 for
     * userPermissions and empty lists for permissions. A missing permissions object gives two
     * empty lists.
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
     * Converting back does not restore nulls. A user stored with a null email comes back with "",
     * and permissions is always a new, non-null object.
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
