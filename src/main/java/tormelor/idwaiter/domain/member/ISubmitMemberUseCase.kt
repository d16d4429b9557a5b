/*
 * Contract for submitting a member from a single update string.
 */
package tormelor.idwaiter.domain.member

interface ISubmitMemberUseCase {
    fun execute(updateObject: String)
}
