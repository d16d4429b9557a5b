/*
 * Gets a MyCard keyed by a club id, through get.
 */
package tormelor.idwaiter.domain.clubs.card

import tormelor.idwaiter.dto.club.card.MyCard

interface IGetMyCardUseCase {
    fun get(clubId: String): MyCard
}
