/*
 * Fetches one MyCard for a given member id string.
 */
package tormelor.idwaiter.domain.clubs.card

import tormelor.idwaiter.dto.club.card.MyCard

interface IGetMyCardByMemberIdUseCase {
    fun execute (memberId: String): MyCard
}
