/*
 * Exposes a MyClub through IMyClubDisplayModel, reading name and imageURL from the wrapped origin
 * on every access.
 */
package tormelor.idwaiter.view.home.ui.id_cards.view

import tormelor.idwaiter.dto.club.MyClub

class MyClubDisplayModel : IMyClubDisplayModel {

    override val origin: MyClub

    constructor(origin: MyClub) {
        this.origin = origin
    }

    override val name: String
        get() = this.origin.name

    override val imageURL: String
        get() = this.origin.imageURL
}
