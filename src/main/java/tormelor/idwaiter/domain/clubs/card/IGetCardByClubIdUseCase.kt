/*
 * Fetches one MyCard for a given club id string.
 */
package tormelor.idwaiter.domain.clubs.card

import tormelor.idwaiter.dto.club.card.MyCard

interface IGetCardByClubIdUseCase {
    fun execute(clubId: String):MyCard
}
