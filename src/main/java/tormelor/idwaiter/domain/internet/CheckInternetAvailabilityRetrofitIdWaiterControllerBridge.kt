/*
 * Wraps another IdWaiterController and forwards every call to it unchanged, altering only how
 * failures leave. Each method catches Exception from the wrapped call and asks the validation
 * whether it signals an unreachable network. If it does, the method throws
 * InternetUnreachableException with the configured message; otherwise it rethrows the same
 * exception. Because the class implements the same interface, it can be placed in front of any
 * controller without callers changing.
 */
package tormelor.idwaiter.domain.internet

import tormelor.idwaiter.api.controllers.IdWaiterController
import tormelor.idwaiter.api_retrofit2.exception.InternetUnreachableException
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
 * The origin is the controller that does the real work, and exceptionMessage is the fixed text
 * carried by every translated exception, whatever the original cause.
 */
class CheckInternetAvailabilityRetrofitIdWaiterControllerBridge(
    private val origin: IdWaiterController,
    private val exceptionValidation: INetworkExceptionValidation,
    private val exceptionMessage: String,
): IdWaiterController {
    /**
     * Only Exception subclasses are caught, so an Error thrown by the origin passes through
     * untranslated. A non-network exception is rethrown as the same object, which keeps its type
     * and stack trace.
     */
    override fun getMyClubs(): MyClubsResponse {
        try {
            return origin.getMyClubs()
        } catch (e: Exception) {
            // When this check is true, the caller no longer sees the original exception's type or
            // message, only InternetUnreachableException with exceptionMessage.
            if (exceptionValidation.isInternetUnreachableException(e)) {
                throw InternetUnreachableException(exceptionMessage)
            } else throw e
        }
    }

    /**
     * Uses the same translation as getMyClubs, and clubId is passed through as given, with no
     * check for an empty string.
     */
    override fun getMyCard(clubId: String): MyCard {
        try {
            return origin.getMyCard(clubId)
        } catch (e: Exception) {
            if (exceptionValidation.isInternetUnreachableException(e)) {
                throw InternetUnreachableException(exceptionMessage)
            } else throw e
        }
    }

    /**
     * memberId goes to the origin unchanged, and only the error path differs from a direct call.
     */
    override fun getCard(memberId: String): MyCard {
        try {
            return origin.getCard(memberId)
        } catch (e: Exception) {
            if (exceptionValidation.isInternetUnreachableException(e)) {
                throw InternetUnreachableException(exceptionMessage)
            } else throw e
        }
    }

    /**
     * getCardByClubId and getMyCard take the same kind of clubId argument but call different
     * origin methods, so the wrapper keeps them separate.
     */
    override fun getCardByClubId(clubId: String): MyCard {
        try {
            return origin.getCardByClubId(clubId)
        } catch (e: Exception) {
            if (exceptionValidation.isInternetUnreachableException(e)) {
                throw InternetUnreachableException(exceptionMessage)
            } else throw e
        }
    }

    /**
     * Takes no arguments, and a failure while listing cards is translated in the same way as in
     * the other methods.
     */
    override fun getCardsList(): CardsList {
        try {
            return origin.getCardsList()
        } catch (e: Exception) {
            if (exceptionValidation.isInternetUnreachableException(e)) {
                throw InternetUnreachableException(exceptionMessage)
            } else throw e
        }
    }

    /**
     * Only the fetch of the upload link is wrapped here. The upload itself is not done by this
     * class, so its failures are not translated here.
     */
    override fun getLinkForUploadImage(): ImageUrlResponse {
        try {
            return origin.getLinkForUploadImage()
        } catch (e: Exception) {
            if (exceptionValidation.isInternetUnreachableException(e)) {
                throw InternetUnreachableException(exceptionMessage)
            } else throw e
        }
    }

    /**
     * clientMemberControl, addNewMemberControl and submitMember return the origin's Any result
     * untouched, so callers must cast it themselves.
     */
    override fun clientMemberControl(updateObject: String): Any {
        try {
            return origin.clientMemberControl(updateObject)
        } catch (e: Exception) {
            if (exceptionValidation.isInternetUnreachableException(e)) {
                throw InternetUnreachableException(exceptionMessage)
            } else throw e
        }
    }

    override fun addNewMemberControl(updateObject: String): Any {
        try {
            return origin.addNewMemberControl(updateObject)
        } catch (e: Exception) {
            if (exceptionValidation.isInternetUnreachableException(e)) {
                throw InternetUnreachableException(exceptionMessage)
            } else throw e
        }
    }

    /**
     * The updateObject string is forwarded as it is, and the wrapper does no parsing or validation
     * of it.
     */
    override fun submitMember(updateObject: String): Any {
        try {
            return origin.submitMember(updateObject)
        } catch (e: Exception) {
            if (exceptionValidation.isInternetUnreachableException(e)) {
                throw InternetUnreachableException(exceptionMessage)
            } else throw e
        }
    }

    /**
     * offset and limit are forwarded unchanged, so handling of negative or zero values is left to
     * the origin.
     */
    override fun getMyMessages(offset: Int, limit: Int): MessagesResponse {
        try {
            return origin.getMyMessages(offset, limit)
        } catch (e: Exception) {
            if (exceptionValidation.isInternetUnreachableException(e)) {
                throw InternetUnreachableException(exceptionMessage)
            } else throw e
        }
    }

    /**
     * Returns nothing, so success is shown only by the absence of an exception. After a translated
     * failure, the caller cannot tell whether the removal took place.
     */
    override fun removeMessages(removeMessagesRequest: RemoveMessagesRequest) {
        try {
            origin.removeMessages(removeMessagesRequest)
        } catch (e: Exception) {
            if (exceptionValidation.isInternetUnreachableException(e)) {
                throw InternetUnreachableException(exceptionMessage)
            } else throw e
        }
    }

    /**
     * Uses the same translation as getMyClubs, applied to the managed-clubs call that shares the
     * MyClubsResponse type.
     */
    override fun getMyManagedClubs(): MyClubsResponse {
        try {
            return origin.getMyManagedClubs()
        } catch (e: Exception) {
            if (exceptionValidation.isInternetUnreachableException(e)) {
                throw InternetUnreachableException(exceptionMessage)
            } else throw e
        }
    }

    /**
     * The request is handed over as the same object, and the wrapper reads none of its fields.
     */
    override fun getAllMembers(allMembersRequest: GetAllMembersRequest): GetAllMembersResponse {
        try {
            return origin.getAllMembers(allMembersRequest)
        } catch (e: Exception) {
            if (exceptionValidation.isInternetUnreachableException(e)) {
                throw InternetUnreachableException(exceptionMessage)
            } else throw e
        }
    }

    override fun getMember(getMemberRequest: GetMemberRequest): MemberResponse {
        try {
            return origin.getMember(getMemberRequest)
        } catch (e: Exception) {
            if (exceptionValidation.isInternetUnreachableException(e)) {
                throw InternetUnreachableException(exceptionMessage)
            } else throw e
        }
    }

    /**
     * A scan that fails for network reasons surfaces as InternetUnreachableException, while any
     * other scan error reaches the caller unchanged.
     */
    override fun scanQRCode(scanQRCode: ScanQRCode): ScanningMemberResponse {
        try {
            return origin.scanQRCode(scanQRCode)
        } catch (e: Exception) {
            if (exceptionValidation.isInternetUnreachableException(e)) {
                throw InternetUnreachableException(exceptionMessage)
            } else throw e
        }
    }

    /**
     * Like removeMessages, isNotifyed and sendMessage return Unit, so callers learn of a failure
     * only through the thrown exception.
     */
    override fun isNotifyed(isNotifyedRequest: IsNotifyedRequest) {
        try {
            origin.isNotifyed(isNotifyedRequest)
        } catch (e: Exception) {
            if (exceptionValidation.isInternetUnreachableException(e)) {
                throw InternetUnreachableException(exceptionMessage)
            } else throw e
        }
    }

    override fun sendMessage(messageFromAdminRequest: MessageFromAdminRequest) {
        try {
            origin.sendMessage(messageFromAdminRequest)
        } catch (e: Exception) {
            if (exceptionValidation.isInternetUnreachableException(e)) {
                throw InternetUnreachableException(exceptionMessage)
            } else throw e
        }
    }
}
