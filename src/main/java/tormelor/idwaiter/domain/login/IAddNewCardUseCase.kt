/*
 * Declares a call that turns a short code into a member response.
 */
package tormelor.idwaiter.domain.login

import tormelor.idwaiter.dto.user.member.MemberResponse

interface IAddNewCardUseCase {
	fun execute(shortCode: String): MemberResponse
}
