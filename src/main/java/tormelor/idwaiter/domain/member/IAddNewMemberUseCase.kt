/*
 * Contract for adding a member from a single update string.
 */
package tormelor.idwaiter.domain.member

interface IAddNewMemberUseCase {
    fun execute(updateObject: String)
}
