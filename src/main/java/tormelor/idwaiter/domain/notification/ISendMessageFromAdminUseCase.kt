/*
 * Contract for sending an admin message built from club, text, type and group.
 */
package tormelor.idwaiter.domain.notification

interface ISendMessageFromAdminUseCase {
    fun send(clubId: String, text: String, type: String, group: String)
}
