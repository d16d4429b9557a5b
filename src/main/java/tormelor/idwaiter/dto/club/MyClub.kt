/*
 * Holds one club record as parsed by Gson, with each property bound to its JSON key through
 * @SerializedName. MyClubsResponse carries a list of these. Each club holds its permission entries
 * as UsersPermissions and its member metadata as Field values. Equality is by value: equals and
 * hashCode both cover all 24 properties in the same order. So two instances that compare equal
 * always produce the same hash, which keeps them usable as set members or map keys.
 */
package tormelor.idwaiter.dto.club

import com.google.gson.annotations.SerializedName
import tormelor.idwaiter.dto.user.member.Field

/**
 * A plain class, not a data class, so it has no copy or componentN functions; value equality comes
 * only from the overrides below.
 */
class MyClub(
    @SerializedName("imageURL") val imageURL: String,
    @SerializedName("name") val name: String,
    @SerializedName("email") val email: String,
    @SerializedName("phone") val phone: String,
    @SerializedName("payer_id") val payer_id: String,
    @SerializedName("webPage") val webPage: String,
    @SerializedName("facebook") val facebook: String,
    @SerializedName("twitter") val twitter: String,
    @SerializedName("membership_fee") val membership_fee: String,
    @SerializedName("address") val address: String,
    @SerializedName("postal_code") val postal_code: String,
    @SerializedName("country") val country: String,
    @SerializedName("activate") val activate: Boolean,
    @SerializedName("member_id_specification") val member_id_specification: String,
    @SerializedName("payment_plan") val payment_plan: Int,
    @SerializedName("stripe_current_customer_id") val stripe_current_customer_id: String,
    @SerializedName("discount") val discount: Int,
    @SerializedName("stripe_current_subscription_id") val stripe_current_subscription_id: String,
    @SerializedName("users_permissions") val users_permissions: List<UsersPermissions>,
    @SerializedName("members_counter") val members_counter: Int,
    @SerializedName("members_count") val members_count: Int,
    @SerializedName("members_meta_data") val members_meta_data: List<Field>,
    @SerializedName("creation_date") val creation_date: String,
    @SerializedName("id") val id: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Rejects null and any object of another runtime class before the cast on the next line,
        // so that cast cannot fail.
        if (javaClass != other?.javaClass) return false
        other as MyClub
        if (imageURL != other.imageURL) return false
        if (name != other.name) return false
        if (email != other.email) return false
        if (phone != other.phone) return false
        if (payer_id != other.payer_id) return false
        if (webPage != other.webPage) return false
        if (facebook != other.facebook) return false
        if (twitter != other.twitter) return false
        if (membership_fee != other.membership_fee) return false
        if (address != other.address) return false
        if (postal_code != other.postal_code) return false
        if (country != other.country) return false
        if (activate != other.activate) return false
        if (member_id_specification != other.member_id_specification) return false
        if (payment_plan != other.payment_plan) return false
        if (stripe_current_customer_id != other.stripe_current_customer_id) return false
        if (discount != other.discount) return false
        if (stripe_current_subscription_id != other.stripe_current_subscription_id) return false
        // List equality is ordered and element-wise, so the same permissions in a different order
        // make the clubs unequal.
        if (users_permissions != other.users_permissions) return false
        if (members_counter != other.members_counter) return false
        if (members_count != other.members_count) return false
        // Depends on how Field defines equals for its elements.
        if (members_meta_data != other.members_meta_data) return false
        if (creation_date != other.creation_date) return false
        if (id != other.id) return false
        return true
    }

    /**
     * Folds each property into a running Int with multiplier 31, letting overflow wrap; e.g. if
     * the first two parts each hashed to 1, result would be 31*1+1 = 32 after name.
     */
    override fun hashCode(): Int {
        var result = imageURL.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + phone.hashCode()
        result = 31 * result + payer_id.hashCode()
        result = 31 * result + webPage.hashCode()
        result = 31 * result + facebook.hashCode()
        result = 31 * result + twitter.hashCode()
        result = 31 * result + membership_fee.hashCode()
        result = 31 * result + address.hashCode()
        result = 31 * result + postal_code.hashCode()
        result = 31 * result + country.hashCode()
        // Boolean hashCode is 1231 for true and 1237 for false.
        result = 31 * result + activate.hashCode()
        result = 31 * result + member_id_specification.hashCode()
        // Int properties are added directly as their own hash.
        result = 31 * result + payment_plan
        result = 31 * result + stripe_current_customer_id.hashCode()
        result = 31 * result + discount
        result = 31 * result + stripe_current_subscription_id.hashCode()
        result = 31 * result + users_permissions.hashCode()
        result = 31 * result + members_counter
        result = 31 * result + members_count
        result = 31 * result + members_meta_data.hashCode()
        result = 31 * result + creation_date.hashCode()
        result = 31 * result + id.hashCode()
        return result
    }
}
