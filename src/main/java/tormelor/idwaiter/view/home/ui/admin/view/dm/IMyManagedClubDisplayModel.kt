/*
 * Declares the read-only fields that a managed club exposes for display, plus its source MyClub.
 */
package tormelor.idwaiter.view.home.ui.admin.view.dm

import tormelor.idwaiter.dto.club.MyClub

interface IMyManagedClubDisplayModel {
    val name: String
    val imageURL: String
    val membersCounter: Int
    val membersCount: Int
    val origin: MyClub
}
