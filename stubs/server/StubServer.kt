// Stand-in for the app's REST server (the real one can't be had here), written from the app's API calls
// (api_retrofit2 controllers and bridges, dto). Serves every api/v1 endpoint over StubState on 127.0.0.1,
// the placeholder images under images/, and image uploads (POST upload/, served back under uploads/).
package stubserver

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

class StubServer private constructor(private val http: HttpServer) {
    val baseUrl = "http://127.0.0.1:${http.address.port}/"
    private lateinit var st: StubState

    /** Throws away all state (accounts, members, messages, uploads) and seeds it again from seed.json. */
    @Synchronized fun reset() { st = StubState(File(DIR, "seed.json"), baseUrl) }

    fun stop() = http.stop(0)

    private class Raw(val type: String, val bytes: ByteArray)

    private fun handle(ex: HttpExchange) {
        var code = 200
        val answer: Any = try {
            respond(ex.requestMethod, ex.requestURI.path.trimStart('/'), ex, ex.requestBody.readBytes())
        } catch (f: Fail) {
            code = f.code; mapOf("error" to f.message)
        } catch (e: Exception) {
            code = 500; mapOf("error" to e.toString())
        }
        val raw = answer as? Raw ?: Raw("application/json; charset=utf-8", GSON.toJson(answer).toByteArray())
        ex.responseHeaders.set("Content-Type", raw.type)
        ex.sendResponseHeaders(code, raw.bytes.size.toLong())
        ex.responseBody.use { it.write(raw.bytes) }
    }

    @Synchronized
    private fun respond(method: String, path: String, ex: HttpExchange, raw: ByteArray): Any {
        val s = st
        val b by lazy { if (raw.isEmpty()) JsonObject() else JsonParser().parse(String(raw, Charsets.UTF_8)).asJsonObject }
        val q = (ex.requestURI.rawQuery ?: "").split('&').filter { '=' in it }
            .associate { URLDecoder.decode(it.substringBefore('='), Charsets.UTF_8) to URLDecoder.decode(it.substringAfter('='), Charsets.UTF_8) }
        val token = ex.requestHeaders["token"].orEmpty().firstOrNull { it.isNotBlank() } ?: ""
        val me = s.accounts.find { token in it.tokens }
        fun auth() = me ?: throw Fail(401, "Unauthorized")
        fun login(a: Account, t: String) = mapOf("user" to s.userJson(a), "token" to t)
        fun member() = b.obj("member") ?: bad("Member not found")
        return when ("$method $path") {
            "POST api/v1/login" -> {
                val a = s.accounts.find { it.email.equals(b.str("email").trim(), true) } ?: bad("User not exist")
                if (a.password != b.str("password")) bad("Wrong password")
                // An account keeps its session token until it logs out, so a restarted server still knows it.
                login(a, a.tokens.firstOrNull() ?: UUID.randomUUID().toString().also { a.tokens += it })
            }
            "POST api/v1/login_by_token" -> b.str("token").let { t -> login(s.accounts.find { t in it.tokens } ?: bad("Token not exist"), t) }
            "POST api/v1/login_with_shortcode" -> {
                val m = s.byShortcode(b.str("shortcode")) ?: bad("Member not found")
                if (m.account != null || s.accounts.any { it.phone == m["Phone"] }) bad("User with this phone number already exist.")
                val t = UUID.randomUUID().toString().also { s.pending[it] = m }
                mapOf("club_id" to m.club, "member_id" to m.id, "token" to t, "user" to mapOf("id" to "", "imageURL" to m["Photo url"],
                    "fullName" to m["Full name"], "email" to m["Email"], "phone" to m["Phone"], "email_is_verify" to false, "webPage" to ""))
            }
            "POST api/v1/register_user" -> {   // with a shortcode-login token: the new account takes the token and the member
                val u = b.obj("user") ?: bad("User not found")
                if (!StubState.EMAIL.matches(u.str("email"))) bad("Invalid email")
                if (s.accounts.any { it.email.equals(u.str("email"), true) }) bad("Email already used")
                val m = s.pending.remove(token)
                val a = Account("u${s.accounts.size + 1}", u.str("email"), u.str("password"), m?.get("Full name") ?: "",
                    m?.get("Phone") ?: "", 0.0, m?.get("Photo url") ?: s.img("person.png"))
                if (m != null) { a.tokens += token; m.account = a.id }
                s.accounts += a
                OK
            }
            "POST api/v1/auth_with_shortcode" -> {   // adds the shortcode's member (card) to the signed-in account
                val a = auth()
                val m = s.byShortcode(b.str("shortcode")) ?: bad("Member not found")
                if (m.account != null && m.account != a.id) bad("This card belongs to another account")
                m.account = a.id
                mapOf("club_id" to m.club, "member_id" to m.id)
            }
            "POST api/v1/get_member_by" -> {
                val a = auth()
                val m = s.member(b.str("club_id"), b.str("member_id")) ?: bad("Member not found")
                if (!s.mayRead(a, m)) bad("Permission denied")
                mapOf("member" to s.memberJson(m))
            }
            "PUT api/v1/change_password" -> {
                val a = auth()
                val p = b.str("password1")
                if (p != b.str("password2")) bad("Passwords do not match")
                if (p.none { it.isUpperCase() }) bad("Password must contain one uppercase letter")
                if (p in a.usedPasswords) bad("Choose a password you haven't previously used with this account")
                a.password = p; a.usedPasswords += p
                OK
            }
            "POST api/v1/reset_password_request" ->
                if (s.accounts.any { it.email.equals(b.str("email").trim(), true) }) OK else bad("User not found")
            "GET api/v1/logout" -> { me?.tokens?.remove(token); OK }
            "POST api/v1/register_push_notifications" -> { auth().pushTokens += b.str("token"); OK }
            "POST api/v1/unregister_push_notifications" -> { s.accounts.forEach { it.pushTokens -= b.str("token") }; OK }
            "GET api/v1/get_my_clubs" -> auth().let { a ->
                mapOf("clubs" to s.clubs.values.filter { c -> s.members.any { it.club == c.str("id") && it.account == a.id } }.map(s::clubJson))
            }
            "GET api/v1/get_my_managed_clubs" -> auth().let { a ->
                mapOf("clubs" to s.clubs.values.filter { s.rights(a, it.str("id")).isNotEmpty() }.map(s::clubJson))
            }
            "GET api/v1/get_my_card" -> auth().let { a ->
                s.cardJson(s.members.find { it.club == q["club_id"] && it.account == a.id } ?: bad("Member not found"))
            }
            "GET api/v1/get_card" -> {
                val a = auth()
                val m = s.members.find { it.id == q["member_id"] } ?: bad("Member not found")
                if (!s.mayRead(a, m)) bad("Permission denied")
                s.cardJson(m)
            }
            "GET api/v1/get_card_by_id" -> { auth(); s.cardJson(null, q["club_id"] ?: "") }
            "GET api/v1/get_my_cards" -> auth().let { a -> mapOf("cards" to s.members.filter { it.account == a.id }.map { s.cardJson(it) }) }
            "POST api/v1/get_members" -> {
                if (s.rights(auth(), b.str("club_id")).isEmpty()) bad("Permission denied")
                s.findMembers(b.str("club_id"), b)
            }
            "PUT api/v1/client_member_control", "PUT api/v1/submit_member" -> {
                val a = auth()
                val o = member()
                val m = s.member(o.str("club_id"), o.str("id")) ?: bad("Member not found")
                val admin = s.full(a, m.club)
                if (!admin && m.account != a.id) bad("Permission denied")
                s.update(m, o, admin)
                OK
            }
            "POST api/v1/client_member_control" -> {
                val o = member()
                if (!s.full(auth(), o.str("club_id"))) bad("Permission denied")
                s.addMember(o.str("club_id"), o)
                OK
            }
            "GET api/v1/get_my_messages" -> auth().let { a ->
                val page = s.messages.filter { it.to == a.id }.sortedByDescending { it.date }.drop(q["offset"]?.toIntOrNull() ?: 0)
                mapOf("messages" to page.take(q["limit"]?.toIntOrNull() ?: 50).map(s::messageJson))
            }
            "DELETE api/v1/message" -> {
                val a = auth()
                val ids = b.list("message_ids")
                s.messages.removeAll { it.to == a.id && it.id in ids }
                OK
            }
            "POST api/v1/message" -> { s.send(auth(), b.str("club_id"), b.str("text"), b.str("type"), b.str("group")); OK }
            "PUT api/v1/is_notifyed" -> {
                val a = auth()
                a.notifySms = b.get("is_notifyed_sms")?.asBoolean ?: a.notifySms
                a.notifyPush = b.get("is_notifyed_push")?.asBoolean ?: a.notifyPush
                OK
            }
            "POST api/v1/qrcode_scaned" -> {
                if (s.rights(auth(), b.str("club_id")).isEmpty()) bad("Permission denied")
                s.scan(b.str("club_id"), b.str("code"))
            }
            "GET api/v1/get_link_for_upload_image" -> {
                auth()
                val key = "uploads/${UUID.randomUUID()}.jpeg"
                mapOf("image_url" to mapOf("upload_url" to mapOf("url" to "${baseUrl}upload/",
                    "fields" to mapOf("key" to key, "Content-Type" to "image/jpeg")), "download_url" to baseUrl + key))
            }
            "POST upload/" -> {   // multipart form: the fields handed out above, then "file"
                val parts = multipart(ex.requestHeaders.getFirst("Content-Type") ?: "", raw)
                val key = parts["key"]?.let { String(it) } ?: bad("key is missing")
                s.uploads[key] = (parts["Content-Type"]?.let { String(it) } ?: "image/jpeg") to (parts["file"] ?: bad("file is missing"))
                OK
            }
            else -> when {
                method == "GET" && path.startsWith("images/") ->
                    File(DIR, "images/" + File(path).name).takeIf { it.isFile }?.let { Raw("image/png", it.readBytes()) }
                        ?: throw Fail(404, "Not found")
                method == "GET" && path in s.uploads -> s.uploads.getValue(path).let { Raw(it.first, it.second) }
                else -> throw Fail(404, "Not found")
            }
        }
    }

    /** Parts of a multipart/form-data body by name. */
    private fun multipart(contentType: String, body: ByteArray): Map<String, ByteArray> {
        val boundary = "--" + contentType.substringAfter("boundary=", "").substringBefore(';').trim('"')
        if (boundary == "--") bad("multipart body expected")
        val sep = boundary.toByteArray()
        val parts = mutableMapOf<String, ByteArray>()
        var at = indexOf(body, sep, 0)
        while (at >= 0) {
            val start = at + sep.size + 2
            val next = indexOf(body, sep, start)
            if (next < 0) break
            val part = body.copyOfRange(start, next - 2)
            val headEnd = indexOf(part, "\r\n\r\n".toByteArray(), 0)
            val name = Regex(";\\s*name=\"([^\"]*)\"").find(String(part, 0, maxOf(headEnd, 0)))?.groupValues?.get(1)
            if (headEnd >= 0 && name != null) parts[name] = part.copyOfRange(headEnd + 4, part.size)
            at = next
        }
        return parts
    }

    private fun indexOf(a: ByteArray, b: ByteArray, from: Int): Int {
        outer@ for (i in from..a.size - b.size) {
            for (j in b.indices) if (a[i + j] != b[j]) continue@outer
            return i
        }
        return -1
    }

    companion object {
        private val DIR = File("stubs/server")
        private val OK = emptyMap<String, Any>()
        private val GSON = GsonBuilder().disableHtmlEscaping().create()   // error texts hold "'", matched as plain text

        /** Starts on a free port of 127.0.0.1 with freshly seeded state. */
        fun start(): StubServer {
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            return StubServer(http).also { s ->
                s.reset()
                http.createContext("/") { s.handle(it) }
                http.start()
            }
        }
    }
}
