/*
 * Declares the Retrofit endpoints for club data: members, cards, clubs, messages, QR scans, the
 * image upload link and member updates. Every method returns an unstarted Call, so no request is
 * sent until the caller runs execute or enqueue on it. Paths have no leading slash, so Retrofit
 * appends them to the base URL's own path. Bodies are converted by whatever converter the Retrofit
 * builder installs. Methods typed Call<Any> leave the response shape open for callers that only
 * check whether the call succeeded.
 */
package tormelor.idwaiter.api_retrofit2.controllers

import com.google.gson.JsonObject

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

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface RetrofitIdWaiterController {


    // - - - - - - - - - - - - - - - - - Добавление контроля касания пользователем - - - - - - - - - - - - - - - - -
    @Headers("Content-Type:application/json")
    @POST("api/v1/client_member_control")
    fun addNewMemberControl(@Body updateObject: JsonObject): Call<Any>


    // - - - - - - - - - - - - - - - - - Управление контролем касания пользователем - - - - - - - - - - - - - - - - -
    @Headers("Content-Type:application/json")
    @PUT("api/v1/client_member_control")
    fun clientMemberControl(@Body updateObject: JsonObject): Call<Any>


    // - - - - - - - - - - - - - - - - - Получение списка участников - - - - - - - - - - - - - - - - -
    @Headers("Content-Type:application/json")
    @POST("api/v1/get_members")
    fun getAllMembers(@Body allMembersRequest: GetAllMembersRequest): Call<GetAllMembersResponse>


    // - - - - - - - - - - - - - - - - - Карта по ID участника - - - - - - - - - - - - - - - - -
    @GET("api/v1/get_card")
    @Headers("Content-Type:application/json")
    fun getCard(@Query("member_id") memberId: String): Call<MyCard>


    // - - - - - - - - - - - - - - - - - Карта по ID клуба - - - - - - - - - - - - - - - - -
    @GET("api/v1/get_card_by_id")
    @Headers("Content-Type:application/json")
    fun getCardByClubId( @Query("club_id") clubId: String): Call<MyCard>


    // - - - - - - - - - - - - - - - - - Получение всех карт пользователя - - - - - - - - - - - - - - - - -
    @GET("api/v1/get_my_cards")
    @Headers("Content-Type:application/json")
    fun getCardsList(): Call<CardsList>


    // - - - - - - - - - - - - - - - - - Получение ссылки для отправки изображения на сервер - - - - - - - - - - - - - - - - -
    @GET("api/v1/get_link_for_upload_image")
    @Headers("Content-Type:application/json")
    fun getLinkForUploadImage(): Call<ImageUrlResponse>


    // - - - - - - - - - - - - - - - - - Получение участника - - - - - - - - - - - - - - - - -
    @Headers("Content-Type:application/json")
    @POST("api/v1/get_member_by")
    fun getMember(@Body memberRequest: GetMemberRequest): Call<MemberResponse>


    // - - - - - - - - - - - - - - - - - Получение карты текущего пользователя - - - - - - - - - - - - - - - - -
    @GET("api/v1/get_my_card")
    @Headers("Content-Type:application/json")
    fun getMyCard(@Query("club_id") clubId: String): Call<MyCard>


    // - - - - - - - - - - - - - - - - - Получение всех клубов - - - - - - - - - - - - - - - - -
    @GET("api/v1/get_my_clubs")
    @Headers("Content-Type:application/json")
    fun getMyClubs(): Call<MyClubsResponse>


    // - - - - - - - - - - - - - - - - - Получение всех клубов, управляемых текущим пользователем- - - - - - - - - - - - - - - - -
    @GET("api/v1/get_my_managed_clubs")
    @Headers("Content-Type:application/json")
    fun getMyManagedClubs(): Call<MyClubsResponse>


    // - - - - - - - - - - - - - - - - - Получения списка сообщений - - - - - - - - - - - - - - - - -
    @GET("api/v1/get_my_messages")
    @Headers("Content-Type:application/json")
    fun getMyMessages(@Query("offset") offset: Int, @Query("limit") limit: Int): Call<MessagesResponse>


    // - - - - - - - - - - - - - - - - - Пометить "is_notifyed" - - - - - - - - - - - - - - - - -
    @Headers("Content-Type:application/json")
    @PUT("api/v1/is_notifyed")
    fun isNotifyed(@Body notifyedRequest: IsNotifyedRequest): Call<Any>


    // - - - - - - - - - - - - - - - - - Удаление сообщений - - - - - - - - - - - - - - - - -
    @HTTP(method = "DELETE", path = "api/v1/message", hasBody = true)
    fun removeMessages(@Body removeMessagesRequest: RemoveMessagesRequest): Call<Any>


    // - - - - - - - - - - - - - - - - - Сканирование QR-кода пользователя - - - - - - - - - - - - - - - - -
    @Headers("Content-Type:application/json")
    @POST("api/v1/qrcode_scaned")
    fun scanQRCode(@Body scanQRCode: ScanQRCode): Call<ScanningMemberResponse>


    // - - - - - - - - - - - - - - - - - Отправка сообщения - - - - - - - - - - - - - - - - -
    @Headers("Content-Type:application/json")
    @POST("api/v1/message")
    fun sendMessage(@Body messageFromAdminRequest: MessageFromAdminRequest): Call<Any>


    // - - - - - - - - - - - - - - - - - Обновление данных участника - - - - - - - - - - - - - - - - -
    @Headers("Content-Type:application/json")
    @PUT("api/v1/submit_member")
    fun submitMember(@Body updateObject: JsonObject): Call<Any>
}
