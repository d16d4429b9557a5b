package tormelor.idwaiter.view.home.ui.id_cards.view

import tormelor.idwaiter.dto.club.MyClub

/**
 * Display wrapper around a MyClub that passes name and image URL straight through, keeping the
 * original reachable.
 */
class MyClubDisplayModel : IMyClubDisplayModel {

    private val origin: MyClub

    constructor(origin: MyClub) {
        this.origin = origin
    }

    override fun getOrigin(): MyClub {
        return this.origin
    }

    override fun getName(): String? {
        return this.origin.getName()
    }

    override fun getImageURL(): String? {
        return this.origin.getImageURL()
    }
}
