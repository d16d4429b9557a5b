/*
 * Read-only shape shared by text elements: id, origin, text, font and position.
 */
package tormelor.idwaiter.dto.club.card

interface TextRes {
    val id: String
    val origin: Origin
    val text: String
    val font: Font
    val position: Int
}
