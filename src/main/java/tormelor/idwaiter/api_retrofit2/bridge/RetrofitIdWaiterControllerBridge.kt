/*
 * Adapts a Retrofit service to the IdWaiterController interface by running each call synchronously
 * and turning the HTTP response into either a return value or a domain exception. Every method
 * asks origin for a call, executes it on the calling thread and, on a 2xx status, returns the
 * body, which must be non-null. A 401 status becomes UnauthorizedException. The member-editing
 * methods and sendMessage first search the error body for fixed server messages kept in the
 * companion object and map them to specific exceptions. Other failures become
 * RequestFailedException, and transport IOExceptions are rethrown wrapped in RuntimeException.
 */
package tormelor.idwaiter.api_retrofit2.bridge

import com.google.gson.JsonParser

import tormelor.idwaiter.api.controllers.IdWaiterController
import tormelor.idwaiter.api.exceptions.EditMemberException
import tormelor.idwaiter.api.exceptions.NotEnoughFundsInTheAccountException
import tormelor.idwaiter.api.exceptions.PermissionDeniedException
import tormelor.idwaiter.api.exceptions.UnauthorizedException
import tormelor.idwaiter.api_retrofit2.controllers.RetrofitIdWaiterController
import tormelor.idwaiter.api_retrofit2.exception.ExceptionHelper
import tormelor.idwaiter.api_retrofit2.exception.RequestFailedException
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

import java.io.IOException
import java.net.HttpURLConnection

/**
 * Holds only the wrapped service and no mutable state, so methods need no call order. Each method
 * blocks the calling thread until a response arrives or the transport fails.
 */
class RetrofitIdWaiterControllerBridge(
    private val origin: RetrofitIdWaiterController
) : IdWaiterController {
    /**
     * Sets the pattern that every plain getter below repeats unchanged, with only the service
     * method and its arguments differing.
     */
    override fun getMyClubs(): MyClubsResponse {
        try {
            // with makes the executed Response the receiver, so isSuccessful, body() and code()
            // below all read that one response.
            return with(origin.getMyClubs().execute()) {
                // Retrofit counts only 200–299 as successful. For example, 200 returns the parsed
                // body, while 404 or 500 falls to the else branch.
                if (isSuccessful) {
                    // A successful response with no body, such as a 204, makes the !! throw
                    // NullPointerException rather than returning.
                    body()!!
                } else {
                    // 401 is tested before the generic failure so callers can tell a rejected
                    // session apart from other errors. The message text comes from
                    // ExceptionHelper.
                    if (code() == HttpURLConnection.HTTP_UNAUTHORIZED) throw UnauthorizedException(ExceptionHelper.toErrorString(this))
                    throw RequestFailedException(this)
                }
            }
        } catch (e: IOException) {
            // The IOException that execute() raises on connection loss or timeout is rethrown
            // unchecked, with the original kept as the cause.
            throw RuntimeException(e)
        }
    }

    /**
     * clubId is forwarded to the service as is, and the response is mapped exactly as in
     * getMyClubs.
     */
    override fun getMyCard(clubId: String): MyCard {
        try {
            return with(origin.getMyCard(clubId).execute()) {
                if (isSuccessful) {
                    body()!!
                } else {
                    if (code() == HttpURLConnection.HTTP_UNAUTHORIZED) throw UnauthorizedException(ExceptionHelper.toErrorString(this))
                    throw RequestFailedException(this)
                }
            }
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    /**
     * memberId is forwarded unchanged; a 401 and any other non-2xx status are handled as in
     * getMyClubs.
     */
    override fun getCard(memberId: String): MyCard {
        try {
            return with(origin.getCard(memberId).execute()) {
                if (isSuccessful) {
                    body()!!
                } else {
                    if (code() == HttpURLConnection.HTTP_UNAUTHORIZED) throw UnauthorizedException(ExceptionHelper.toErrorString(this))
                    throw RequestFailedException(this)
                }
            }
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    /**
     * Same flow as getMyCard but with a different service endpoint; clubId is not checked here.
     */
    override fun getCardByClubId(clubId: String): MyCard {
        try {
            return with(origin.getCardByClubId(clubId).execute()) {
                if (isSuccessful) {
                    body()!!
                } else {
                    if (code() == HttpURLConnection.HTTP_UNAUTHORIZED) throw UnauthorizedException(ExceptionHelper.toErrorString(this))
                    throw RequestFailedException(this)
                }
            }
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    /**
     * No parameters; the list returned is whatever body the service parsed.
     */
    override fun getCardsList(): CardsList {
        try {
            return with(origin.getCardsList().execute()) {
                if (isSuccessful) {
                    body()!!
                } else {
                    if (code() == HttpURLConnection.HTTP_UNAUTHORIZED) throw UnauthorizedException(ExceptionHelper.toErrorString(this))
                    throw RequestFailedException(this)
                }
            }
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    /**
     * Returns the service's upload-link response; the upload itself is not performed here.
     */
    override fun getLinkForUploadImage(): ImageUrlResponse {
        try {
            return with(origin.getLinkForUploadImage().execute()) {
                if (isSuccessful) {
                    body()!!
                } else {
                    if (code() == HttpURLConnection.HTTP_UNAUTHORIZED) throw UnauthorizedException(ExceptionHelper.toErrorString(this))
                    throw RequestFailedException(this)
                }
            }
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    /**
     * updateObject must be JSON object text, which Gson parses before any request is sent.
     * Malformed text throws JsonSyntaxException, and valid non-object JSON such as "[1]" throws
     * IllegalStateException. Neither is an IOException, so both escape without wrapping. The
     * success body is returned as Any, without conversion.
     */
    override fun clientMemberControl(updateObject: String): Any {
        try {
            return with(origin.clientMemberControl(JsonParser().parse(updateObject).asJsonObject).execute()) {
                if (isSuccessful) {
                    this.body()!!
                } else {
                    if (code() == HttpURLConnection.HTTP_UNAUTHORIZED) throw UnauthorizedException(ExceptionHelper.toErrorString(this))
                    // The whole error body is read as text so the server's message can be matched
                    // below. A failed response with no error body makes the !! throw
                    // NullPointerException.
                    val errorString = errorBody()!!.string()
                    // Branches are tried top to bottom and the first substring match wins,
                    // case-sensitively. For example, a body holding both "Permission denied" and
                    // "Invalid email" yields PermissionDeniedException.
                    when {
                        errorString.contains(PERMISSION_DENIED) -> throw PermissionDeniedException(PERMISSION_DENIED)
                        // An email clash and a phone clash both become EditMemberException, told
                        // apart only by the constant passed as its message.
                        errorString.contains(MEMBER_WITH_THIS_EMAIL_ALREADY_EXIST) -> throw EditMemberException(
                            MEMBER_WITH_THIS_EMAIL_ALREADY_EXIST
                        )
                        errorString.contains(MEMBER_WITH_THIS_PHONE_NUMBER_ALREADY_EXIST) -> throw EditMemberException(
                            MEMBER_WITH_THIS_PHONE_NUMBER_ALREADY_EXIST
                        )
                        // For example, an error body of {"error":"Invalid email"} ends here with
                        // EditMemberException("Invalid email").
                        errorString.contains(INVALID_EMAIL) -> throw EditMemberException(INVALID_EMAIL)
                        errorString.contains(INVALID_PHONE_NUMBER) -> throw EditMemberException(
                            INVALID_PHONE_NUMBER
                        )
                        else -> throw RequestFailedException(this)
                    }
                }
            }
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    /**
     * Same parsing, error matching and exceptions as clientMemberControl, but sent to the
     * add-member endpoint.
     */
    override fun addNewMemberControl(updateObject: String): Any {
        try {
            return with(origin.addNewMemberControl(JsonParser().parse(updateObject).asJsonObject).execute()) {
                if (isSuccessful) {
                    this.body()!!
                } else {
                    if (code() == HttpURLConnection.HTTP_UNAUTHORIZED) throw UnauthorizedException(ExceptionHelper.toErrorString(this))
                    val errorString = errorBody()!!.string()
                    when {
                        errorString.contains(PERMISSION_DENIED) -> throw PermissionDeniedException(PERMISSION_DENIED)
                        errorString.contains(MEMBER_WITH_THIS_EMAIL_ALREADY_EXIST) -> throw EditMemberException(
                            MEMBER_WITH_THIS_EMAIL_ALREADY_EXIST
                        )
                        errorString.contains(MEMBER_WITH_THIS_PHONE_NUMBER_ALREADY_EXIST) -> throw EditMemberException(
                            MEMBER_WITH_THIS_PHONE_NUMBER_ALREADY_EXIST
                        )
                        errorString.contains(INVALID_EMAIL) -> throw EditMemberException(INVALID_EMAIL)
                        errorString.contains(INVALID_PHONE_NUMBER) -> throw EditMemberException(
                            INVALID_PHONE_NUMBER
                        )
                        else -> throw RequestFailedException(this)
                    }
                }
            }
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    /**
     * Identical handling to clientMemberControl apart from the service method called.
     */
    override fun submitMember(updateObject: String): Any {
        try {
            return with(origin.submitMember(JsonParser().parse(updateObject).asJsonObject).execute()) {
                if (isSuccessful) {
                    this.body()!!
                } else {
                    if (code() == HttpURLConnection.HTTP_UNAUTHORIZED) throw UnauthorizedException(ExceptionHelper.toErrorString(this))
                    val errorString = errorBody()!!.string()
                    when {
                        errorString.contains(PERMISSION_DENIED) -> throw PermissionDeniedException(PERMISSION_DENIED)
                        errorString.contains(MEMBER_WITH_THIS_EMAIL_ALREADY_EXIST) -> throw EditMemberException(
                            MEMBER_WITH_THIS_EMAIL_ALREADY_EXIST
                        )
                        errorString.contains(MEMBER_WITH_THIS_PHONE_NUMBER_ALREADY_EXIST) -> throw EditMemberException(
                            MEMBER_WITH_THIS_PHONE_NUMBER_ALREADY_EXIST
                        )
                        errorString.contains(INVALID_EMAIL) -> throw EditMemberException(INVALID_EMAIL)
                        errorString.contains(INVALID_PHONE_NUMBER) -> throw EditMemberException(
                            INVALID_PHONE_NUMBER
                        )
                        else -> throw RequestFailedException(this)
                    }
                }
            }
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    /**
     * offset and limit are passed straight to the service with no range checks, so paging bounds
     * are left to the server.
     */
    override fun getMyMessages(offset: Int, limit: Int): MessagesResponse {
        try {
            return with(origin.getMyMessages(offset, limit).execute()) {
                if (isSuccessful) {
                    body()!!
                } else {
                    if (code() == HttpURLConnection.HTTP_UNAUTHORIZED) throw UnauthorizedException(ExceptionHelper.toErrorString(this))
                    throw RequestFailedException(this)
                }
            }
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    /**
     * Returns Unit, yet a successful response still needs a non-null body or the !! throws.
     */
    override fun removeMessages(removeMessagesRequest: RemoveMessagesRequest) {
        try {
            return with(origin.removeMessages(removeMessagesRequest).execute()) {
                if (isSuccessful) {
                    this.body()!!
                } else {
                    if (code() == HttpURLConnection.HTTP_UNAUTHORIZED) throw UnauthorizedException(ExceptionHelper.toErrorString(this))
                    throw RequestFailedException(this)
                }
            }
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    /**
     * Same mapping as getMyClubs, but against the managed-clubs endpoint, which returns the same
     * response type.
     */
    override fun getMyManagedClubs(): MyClubsResponse {
        try {
            return with(origin.getMyManagedClubs().execute()) {
                if (isSuccessful) {
                    body()!!
                } else {
                    if (code() == HttpURLConnection.HTTP_UNAUTHORIZED) throw UnauthorizedException(ExceptionHelper.toErrorString(this))
                    throw RequestFailedException(this)
                }
            }
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    /**
     * The request object is passed unchanged to the service; only the HTTP outcome is interpreted
     * here.
     */
    override fun getAllMembers(allMembersRequest: GetAllMembersRequest): GetAllMembersResponse {
        try {
            return with(origin.getAllMembers(allMembersRequest).execute()) {
                if (isSuccessful) {
                    body()!!
                } else {
                    if (code() == HttpURLConnection.HTTP_UNAUTHORIZED) throw UnauthorizedException(ExceptionHelper.toErrorString(this))
                    throw RequestFailedException(this)
                }
            }
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    /**
     * The result is MemberResponse exactly as the service parsed it.
     */
    override fun getMember(getMemberRequest: GetMemberRequest): MemberResponse {
        try {
            return with(origin.getMember(getMemberRequest).execute()) {
                if (isSuccessful) {
                    body()!!
                } else {
                    if (code() == HttpURLConnection.HTTP_UNAUTHORIZED) throw UnauthorizedException(ExceptionHelper.toErrorString(this))
                    throw RequestFailedException(this)
                }
            }
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    /**
     * The scanned code object is forwarded unchanged, and the member lookup result is returned on
     * 2xx.
     */
    override fun scanQRCode(scanQRCode: ScanQRCode): ScanningMemberResponse {
        try {
            return with(origin.scanQRCode(scanQRCode).execute()) {
                if (isSuccessful) {
                    body()!!
                } else {
                    if (code() == HttpURLConnection.HTTP_UNAUTHORIZED) throw UnauthorizedException(ExceptionHelper.toErrorString(this))
                    throw RequestFailedException(this)
                }
            }
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    /**
     * Like removeMessages, this returns nothing but still requires a body on success.
     */
    override fun isNotifyed(isNotifyedRequest: IsNotifyedRequest) {
        try {
            return with(origin.isNotifyed(isNotifyedRequest).execute()) {
                if (isSuccessful) {
                    this.body()!!
                } else {
                    if (code() == HttpURLConnection.HTTP_UNAUTHORIZED) throw UnauthorizedException(ExceptionHelper.toErrorString(this))
                    throw RequestFailedException(this)
                }
            }
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    /**
     * The value of with is discarded because the method returns Unit. Only the exceptions thrown
     * inside it matter to callers.
     */
    override fun sendMessage(messageFromAdminRequest: MessageFromAdminRequest) {
        try {
            with(origin.sendMessage(messageFromAdminRequest).execute()) {
                if (isSuccessful) {
                    this.body()!!
                } else {
                    if (code() == HttpURLConnection.HTTP_UNAUTHORIZED) throw UnauthorizedException(ExceptionHelper.toErrorString(this))
                    val errorString = errorBody()!!.string()
                    when {
                        // The balance message is checked before the permission message. A body
                        // containing "You don't have enough money. Please top up you balance"
                        // therefore always gives NotEnoughFundsInTheAccountException.
                        errorString.contains(SMS_TOP_UP_BALANCE_ERROR) -> throw NotEnoughFundsInTheAccountException(
                            SMS_TOP_UP_BALANCE_ERROR
                        )
                        errorString.contains(PERMISSION_DENIED) -> throw PermissionDeniedException(
                            PERMISSION_DENIED
                        )
                        else -> throw RequestFailedException(this)
                    }
                }
            }
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }


    /**
     * These strings are matched as substrings of server error bodies and reused as the thrown
     * exceptions' messages. Editing one without the server's wording changing stops its branch
     * from matching, and those errors then fall through to RequestFailedException.
     */
    companion object {
        /**
         * Matched in all three member-editing methods, ahead of the phone-number clash check.
         */
        const val MEMBER_WITH_THIS_EMAIL_ALREADY_EXIST = "Member with this email already exist"
        const val MEMBER_WITH_THIS_PHONE_NUMBER_ALREADY_EXIST =
            "Member with this phone number already exist"
        const val INVALID_EMAIL: String = "Invalid email"
        const val INVALID_PHONE_NUMBER: String = "Invalid phone number"
        /**
         * Checked first in the member methods but second in sendMessage.
         */
        const val PERMISSION_DENIED: String = "Permission denied"
        /**
         * The text must match the server's exact wording character for character, because contains
         * compares exactly.
         */
        const val SMS_TOP_UP_BALANCE_ERROR: String = "You don't have enough money. Please top up you balance"
    }
}
