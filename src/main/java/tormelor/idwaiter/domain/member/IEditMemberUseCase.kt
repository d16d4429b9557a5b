/*
 * Contract for editing a member from a single update string.
 */
package tormelor.idwaiter.domain.member

interface IEditMemberUseCase {
    fun execute(updateObject: String)
}
