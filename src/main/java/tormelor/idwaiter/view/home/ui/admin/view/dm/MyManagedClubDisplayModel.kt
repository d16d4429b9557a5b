/*
 * Adapts a MyClub to the display-model interface, reading every value straight from origin on each
 * access.
 */
package tormelor.idwaiter.view.home.ui.admin.view.dm

import tormelor.idwaiter.dto.club.MyClub

class MyManagedClubDisplayModel(override val origin: MyClub) : IMyManagedClubDisplayModel{
    override val name: String
        get() = origin.name
    override val imageURL: String
        get() = origin.imageURL
    override val membersCounter: Int
        get() = origin.members_counter
    override val membersCount: Int
        get() = origin.members_count
}
