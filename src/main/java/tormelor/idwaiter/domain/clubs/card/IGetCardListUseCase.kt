/*
 * Gets a list of MyCard without taking any parameters.
 */
package tormelor.idwaiter.domain.clubs.card

import tormelor.idwaiter.dto.club.card.MyCard

interface IGetCardListUseCase {
    fun get():List<MyCard>
}
