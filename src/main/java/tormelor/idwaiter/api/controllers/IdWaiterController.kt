/*
 * Each method hands back its reply as the return value, so a call holds the caller until it
 * finishes. One call feeds another interface: getLinkForUploadImage returns the ImageUrlResponse
 * that UploadImageController.uploadImage needs, so it runs first.
 */
package tormelor.idwaiter.api.controllers

import tormelor.idwaiter.dto.club.MyClubsResponse
import tormelor.idwaiter.dto.club.card.CardsList
import tormelor.idwaiter.dto.club.card.MyCard
import tormelor.idwaiter.dto.club.members.GetAllMembersRequest
import tormelor.idwaiter.dto.club.members.GetAllMembersResponse
import tormelor.idwaiter.dto.club.members.GetMemberRequest
import tormelor.idwaiter.dto.edit_card.ImageUrlResponse
import tormelor.idwaiter.dto.message.MessagesResponse
import tormelor.idwaiter.dto.message.RemoveMessagesRequest
import tormelor.idwaiter.dto.notification.MessageFromAdminRequest
import tormelor.idwaiter.dto.user.member.MemberResponse
import tormelor.idwaiter.dto.user.member.qr_scan.ScanQRCode
import tormelor.idwaiter.dto.user.member.qr_scan.ScanningMemberResponse
import tormelor.idwaiter.dto.user.notification.IsNotifyedRequest

/**
 * Clubs, cards, members and messages calls to the server.
 */
interface IdWaiterController {
    /**
     * getMyManagedClubs below returns the same MyClubsResponse type.
     */
    fun getMyClubs(): MyClubsResponse
    fun getMyCard(clubId: String): MyCard
    /**
     * getMyCard and getCardByClubId take a club id, and this one takes a member id. All three give
     * a MyCard.
     */
    fun getCard(memberId: String): MyCard
    fun getCardByClubId(clubId: String): MyCard
    fun getCardsList(): CardsList
    fun getLinkForUploadImage(): ImageUrlResponse
    /**
     * These three take their update as one ready-made String and give back an untyped Any.
     */
    fun clientMemberControl(updateObject: String): Any
    fun addNewMemberControl(updateObject: String): Any
    fun submitMember(updateObject: String): Any
    fun getMyMessages(offset: Int, limit: Int): MessagesResponse
    fun removeMessages(removeMessagesRequest: RemoveMessagesRequest)
    fun getMyManagedClubs(): MyClubsResponse
    fun getAllMembers(allMembersRequest: GetAllMembersRequest): GetAllMembersResponse
    /**
     * Unlike ILoginController.getMember, this one looks a member up by a GetMemberRequest.
     */
    fun getMember(getMemberRequest: GetMemberRequest): MemberResponse
    fun scanQRCode(scanQRCode: ScanQRCode): ScanningMemberResponse
    fun isNotifyed(isNotifyedRequest: IsNotifyedRequest)
    fun sendMessage(messageFromAdminRequest: MessageFromAdminRequest)
}
