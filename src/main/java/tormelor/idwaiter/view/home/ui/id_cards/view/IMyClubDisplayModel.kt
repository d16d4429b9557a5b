/*
 * Row data for the club list: a name, an image URL, and the MyClub it came from.
 */
package tormelor.idwaiter.view.home.ui.id_cards.view

import tormelor.idwaiter.dto.club.MyClub

interface IMyClubDisplayModel {
    val imageURL: String
    val name: String
    val origin: MyClub
}
