package tormelor.idwaiter.dto.user.register

import com.google.gson.annotations.SerializedName

/*{“user” : {“id” : “”, “email” : “”, “password” : “”, “email_is_verify” : false, “status” : 0, “permissions” : 0}}*/

data class RegisterRequest(
    @SerializedName("user") val user: RegisterUser
)
