// Stand-in for the app's REST server (the real one can't be had here), written from the app's API calls
// (api_retrofit2 controllers and bridges, dto). This file: the in-memory state seeded from seed.json.
package stubserver

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.UUID

class Fail(val code: Int, message: String) : RuntimeException(message)

fun bad(message: String): Nothing = throw Fail(400, message)

fun JsonObject.str(key: String): String = get(key)?.takeIf { it.isJsonPrimitive }?.asString ?: ""
fun JsonObject.obj(key: String): JsonObject? = get(key)?.takeIf { it.isJsonObject }?.asJsonObject
fun JsonObject.list(key: String): List<String> = get(key)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString } ?: emptyList()
fun JsonObject.int(key: String): Int? = get(key)?.takeIf { it.isJsonPrimitive }?.asInt

class Account(val id: String, val email: String, var password: String, val name: String, val phone: String,
              var balance: Double, val photo: String) {
    val tokens = mutableSetOf<String>()
    val usedPasswords = mutableListOf(password)
    val pushTokens = mutableSetOf<String>()
    var notifyPush = true
    var notifySms = true
}

class Member(val club: String, val id: String, val values: MutableMap<String, Any>, var account: String?, val shortcode: String?) {
    operator fun get(name: String) = values[name]?.toString() ?: ""
    val groups get() = (values["Groups"] as? List<*>)?.map { it.toString() } ?: emptyList()
}

class Message(val id: String, val to: String, val club: String, val text: String, val type: String, val sender: String, val date: String)

class StubState(seedFile: File, private val baseUrl: String) {
    private val seed = JsonParser().parse(seedFile.readText()).asJsonObject   // lenient: the file starts with a comment
    val fields = seed.getAsJsonArray("fields").map { it.asJsonArray.let { f -> f[0].asString to f[1].asString } }
    val clubs = seed.getAsJsonArray("clubs").map { it.asJsonObject }.associateBy { it.str("id") }
    val accounts = mutableListOf<Account>()
    val members = mutableListOf<Member>()
    val messages = mutableListOf<Message>()
    val pending = mutableMapOf<String, Member>()                     // shortcode-login token -> member, until register_user
    val uploads = mutableMapOf<String, Pair<String, ByteArray>>()    // key -> content type, bytes

    init {
        for (e in seed.getAsJsonArray("accounts")) with(e.asJsonObject) {
            accounts += Account(str("id"), str("email"), str("password"), str("name"), str("phone"), get("balance").asDouble,
                img("person.png")).apply { tokens += str("token") }
        }
        for (e in seed.getAsJsonArray("members")) with(e.asJsonObject) {
            val no = int("no")!!
            members += member(str("club"), no, str("first"), str("last"), str("email"), str("phone"), str("status").ifEmpty { "Verified" },
                list("groups"), str("expiry").ifEmpty { "2030-12-31" }, get("active")?.asBoolean ?: true, str("account"), str("shortcode"))
        }
        with(seed.obj("generate")!!) {      // members[i] = first[i % F] last[i / F % L], statuses and groups in turn
            val first = list("first"); val last = list("last"); val statuses = list("statuses"); val groups = list("groups")
            repeat(int("count")!!) { i ->
                members += member(str("club"), int("from")!! + i, first[i % first.size], last[i / first.size % last.size], "", "",
                    statuses[i % statuses.size], listOf(groups[i % groups.size]), "2030-12-31", true, "", "")
            }
        }
        for (e in seed.getAsJsonArray("messages")) with(e.asJsonObject) {   // count messages, stepHours apart, newest first
            val newest = LocalDateTime.parse(str("newest"), DATE); val clubIds = list("clubs"); val texts = list("texts")
            repeat(int("count")!!) { i ->
                messages += Message("${str("to")}-m$i", str("to"), clubIds[i % clubIds.size], texts[i % texts.size],
                    if (i % 5 == 4) "sms" else "push", clubIds[i % clubIds.size], newest.minusHours(i * get("stepHours").asLong).format(DATE))
            }
        }
    }

    private fun member(club: String, no: Int, first: String, last: String, email: String, phone: String, status: String,
                       groups: List<String>, expiry: String, active: Boolean, account: String, shortcode: String) =
        Member(club, "$club-$no", linkedMapOf("Member ID" to "$no", "First name" to first, "Last name" to last,
            "Full name" to "$first $last".trim(), "Email" to email.ifEmpty { if (first.isEmpty()) "" else "$first.$last@example.com".lowercase() },
            "Phone" to phone.ifEmpty { if (first.isEmpty()) "" else "+1555%07d".format(no) }, "Photo url" to img("person.png"),
            "Status" to status, "Created" to "2024-01-15", "Expiry" to expiry, "Activate" to active, "Opt-out" to false,
            "Groups" to groups, "Card type" to "Standard"), account.ifEmpty { null }, shortcode.ifEmpty { null })

    fun img(name: String) = "${baseUrl}images/$name"

    fun member(club: String, id: String) = members.find { it.club == club && it.id == id }
    fun byShortcode(code: String) = members.find { it.shortcode != null && it.shortcode.equals(code.trim(), true) }
    fun rights(a: Account, club: String) = clubs[club]?.obj("admins")?.list(a.email) ?: emptyList()
    fun full(a: Account, club: String) = FULL in rights(a, club)
    fun mayRead(a: Account, m: Member) = m.account == a.id || rights(a, m.club).isNotEmpty()

    fun userJson(a: Account) = linkedMapOf("imageURL" to a.photo, "fullName" to a.name, "email" to a.email, "phone" to a.phone,
        "email_is_verify" to true, "phone_is_verify" to true, "webPage" to "", "stripe_customer_id" to "", "coupon_code" to "",
        "short_code" to "", "short_code_sending_time" to "", "balance" to a.balance, "is_notifyed_push" to a.notifyPush,
        "is_notifyed_sms" to a.notifySms, "system_admin" to false, "id" to a.id,
        "permissions" to listOf(FULL, "Scan cards").associateWith { p -> clubs.keys.filter { p in rights(a, it) } })

    fun fieldsJson(m: Member?) = fields.mapIndexed { i, (n, t) ->
        linkedMapOf("permanent" to (n == "Member ID" || n == "Created"), "compute" to (n == "Full name"),
            "compute_rule" to (if (n == "Full name") "First name + Last name" else ""), "name" to n, "type" to t, "id" to i + 1,
            "value" to (m?.values?.get(n) ?: if (t == "array") emptyList<String>() else ""))
    }

    fun memberJson(m: Member) = linkedMapOf("club_id" to m.club, "id" to m.id, "fields" to fieldsJson(m))

    fun clubJson(c: JsonObject): Map<String, Any> {
        val id = c.str("id")
        val ms = members.filter { it.club == id }
        return linkedMapOf<String, Any>().apply {
            CLUB_STRINGS.forEach { put(it, c.str(it)) }
            putAll(mapOf("imageURL" to img(c.str("imageURL")), "activate" to true, "payment_plan" to 1, "discount" to 0,
                "users_permissions" to c.obj("admins")!!.entrySet().map { (email, p) ->
                    mapOf("_id" to "$id:$email", "user_email" to email, "permissions" to p.asJsonArray.map { it.asString }) },
                "members_counter" to (ms.maxOfOrNull { it["Member ID"].toIntOrNull() ?: 0 } ?: 0), "members_count" to ms.size,
                "members_meta_data" to fieldsJson(null)))
        }
    }

    /** The club's card; filled with the member's values and QR code (its Member ID), or a blank template when m is null. */
    fun cardJson(m: Member?, clubId: String = m!!.club): Map<String, Any> {
        val c = clubs[clubId] ?: bad("Club not found")
        val k = c.obj("card")!!
        val double = k.has("back")
        fun font(size: String, bold: Boolean) =
            mapOf("bold" to bold, "underline" to false, "fontName" to "Roboto", "color" to k.str("color"), "italic" to false, "fontSize" to size)
        fun box(id: String, l: Int, t: Int, pos: Int, more: Map<String, Any>) =
            mapOf("id" to id, "origin" to mapOf("left" to l, "top" to t), "position" to pos) + more
        fun label(id: String, l: Int, t: Int, pos: Int, text: String, size: String, bold: Boolean = false) =
            box(id, l, t, pos, mapOf("font" to font(size, bold), "text" to text))
        fun image(id: String, l: Int, t: Int, pos: Int, w: Int, h: Int, url: String) =
            box(id, l, t, pos, mapOf("size" to mapOf("width" to w, "height" to h), "imageURL" to url))
        fun side(bg: String, labels: List<Any>, merge: List<Any>, qr: Map<String, Any>, photo: Map<String, Any>, images: List<Any>) =
            mapOf("labels" to labels, "mergeFields" to merge, "multiLabels" to emptyList<Any>(), "backgroungImageURL" to img(bg),
                "qr" to qr, "images" to images, "photo" to photo)
        val qr = image("qr", 170, 340, 9, 120, 120, "") + ("qr_code" to (m?.get("Member ID")?.toIntOrNull() ?: 0))
        val merge = listOf("Full name", "Member ID", "Expiry").mapIndexed { i, n ->
            label("merge$i", 20, 340 + 35 * i, 5 + i, m?.get(n) ?: n, "9pt") + mapOf("name" to n, "type" to "string")
        }
        val front = side(k.str("front"), listOf(label("title", 20, 24, 1, c.str("name"), "11pt", true)), merge,
            if (double) emptyMap() else qr, image("photo", 20, 90, 2, 120, 150, m?.get("Photo url")?.ifEmpty { null } ?: img("person.png")),
            listOf(image("logo", 230, 90, 3, 70, 70, img(c.str("imageURL")))))
        val back = if (!double) front else
            side(k.str("back"), listOf(label("note", 20, 24, 1, k.str("backText"), "8pt")), emptyList(), qr, emptyMap(), emptyList())
        return mapOf("card" to mapOf("portrait" to true, "front" to front, "back" to back, "double_side" to double),
            "club_id" to clubId, "description" to "Membership card of ${c.str("name")}", "name" to "${c.str("name")} card",
            "group" to (m?.get("Card type") ?: "Standard"), "id" to "card-$clubId")
    }

    fun messageJson(g: Message) = linkedMapOf("_id" to g.id, "club_title" to clubs[g.club]!!.str("name"), "text" to g.text, "read" to false,
        "sender_id" to g.sender, "type" to g.type, "user_who_delete" to emptyList<String>(), "sending_date" to g.date,
        "club_image_url" to img(clubs[g.club]!!.str("imageURL")), "club_id" to g.club)

    fun expiry(m: Member) = if (runCatching { LocalDate.parse(m["Expiry"]) < LocalDate.now() }.getOrDefault(false)) "Expired" else "Not Expired"
    fun activity(m: Member) = if (m.values["Activate"] == true) "Active" else "Not Active"

    /** get_members: search, filter (an empty value or "all" lets all through), sort, then the offset/limit page. */
    fun findMembers(club: String, b: JsonObject): Map<String, Any> {
        val f = b.obj("filter") ?: JsonObject()
        val search = b.str("search_request").trim().lowercase()
        val statuses = f.list("statuses").map(::norm)
        val groups = f.list("groups")
        fun pass(want: String, have: String) = want.isEmpty() || norm(want) == "all" || norm(want) == norm(have)
        val found = members.filter { m ->
            m.club == club && (search.isEmpty() || SEARCHED.any { m[it].lowercase().contains(search) }) &&
                (statuses.isEmpty() || norm(m["Status"]) in statuses) && (groups.isEmpty() || m.groups.any { it in groups }) &&
                pass(f.str("card_type"), m["Card type"]) && pass(f.str("statuses_expired"), expiry(m)) &&
                pass(f.str("statuses_activate"), activity(m))
        }
        val key = b.obj("sort")?.str("value")?.ifEmpty { null } ?: "First name"
        val sorted = found.sortedBy { it[key].lowercase() }.let { if ((b.obj("sort")?.int("type") ?: 1) < 0) it.reversed() else it }
        val limit = b.int("limit") ?: 0
        return mapOf("members" to sorted.drop(b.int("offset") ?: 0).let { if (limit > 0) it.take(limit) else it }.map(::memberJson),
            "count" to found.size)
    }

    /** client_member_control: checks, then writes the sent values; a member who is not an admin may change only their contact fields. */
    fun update(m: Member, o: JsonObject, admin: Boolean) {
        val v = LinkedHashMap(m.values)
        for ((k, e) in o.entrySet()) {
            val type = fields.find { it.first == k }?.second
            if (type == null || e.isJsonNull || k in SERVER_OWNED || (!admin && k !in OWN_FIELDS)) continue
            val s = if (e.isJsonPrimitive) e.asString.trim() else e.toString()
            v[k] = when (type) {
                "array" -> if (e.isJsonArray) e.asJsonArray.map { it.asString } else s.trim('[', ']').split(',').map { it.trim() }.filter { it.isNotEmpty() }
                "boolean" -> s.toBoolean()
                else -> s
            }
        }
        v["Full name"] = "${v["First name"]} ${v["Last name"]}".trim()
        val email = v["Email"].toString()
        val phone = v["Phone"].toString()
        if (email.isNotEmpty() && !EMAIL.matches(email)) bad("Invalid email")
        if (phone.isNotEmpty() && !PHONE.matches(phone)) bad("Invalid phone number")
        val others = members.filter { it.club == m.club && it !== m }
        if (email.isNotEmpty() && others.any { it["Email"].equals(email, true) }) bad("Member with this email already exist")
        if (phone.isNotEmpty() && others.any { it["Phone"] == phone }) bad("Member with this phone number already exist")
        m.values.putAll(v)
    }

    fun addMember(club: String, o: JsonObject) {
        val no = (members.filter { it.club == club }.maxOfOrNull { it["Member ID"].toIntOrNull() ?: 0 } ?: 0) + 1
        val m = member(club, no, "", "", "", "", "New", emptyList(), LocalDate.now().plusYears(1).toString(), true, "", "")
        m.values["Created"] = LocalDate.now().toString()
        update(m, o, true)
        members += m
    }

    /** POST message: a push or SMS to the club's members in the group (all for "" / "all"); each SMS costs SMS_PRICE. */
    fun send(a: Account, club: String, text: String, type: String, group: String) {
        if (!full(a, club)) bad("Permission denied")
        if (text.isBlank()) bad("Message text is empty")
        val to = members.filter { it.club == club && (group.isEmpty() || group.equals("all", true) || group in it.groups) }
        if (type == "sms") {
            if (a.balance < SMS_PRICE * to.size) bad("You don't have enough money. Please top up you balance")
            a.balance -= SMS_PRICE * to.size
        }
        val date = LocalDateTime.now(ZoneOffset.UTC).format(DATE)
        to.mapNotNull { it.account }.distinct().forEach { messages += Message(UUID.randomUUID().toString(), it, club, text, type, a.id, date) }
    }

    fun scan(club: String, code: String): Map<String, Any> {
        val m = members.find { it.club == club && it["Member ID"] == code.trim() }
            ?: return mapOf("member" to mapOf("club_id" to club, "id" to "", "fields" to emptyList<Any>()), "scanning_status" to listOf("Not exist"))
        return mapOf("member" to memberJson(m), "scanning_status" to listOf(m["Status"], activity(m), expiry(m)))
    }

    companion object {
        const val FULL = "Full administration"
        const val SMS_PRICE = 0.05
        val DATE: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm:ss")
        val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
        val PHONE = Regex("\\+?[0-9][0-9 ()-]{5,}")
        val SEARCHED = listOf("Full name", "Email", "Phone", "Member ID")
        val SERVER_OWNED = setOf("Member ID", "Created", "Full name")
        val OWN_FIELDS = setOf("First name", "Last name", "Email", "Phone", "Photo url")
        val CLUB_STRINGS = listOf("name", "email", "phone", "payer_id", "webPage", "facebook", "twitter", "membership_fee", "address",
            "postal_code", "country", "member_id_specification", "stripe_current_customer_id", "stripe_current_subscription_id",
            "creation_date", "id")
        fun norm(s: String) = s.lowercase().filter { it.isLetter() }
    }
}
