/*
 * Contract for a member's display values, its source ClubMember and an alphabet-visibility flag.
 */
package tormelor.idwaiter.view.home.ui.all_members.view.dm

import tormelor.idwaiter.dto.user.member.ClubMember

interface IClubMemberDisplayModel {
    val origin: ClubMember?
    val fullName: String
    val firstName: String
    val lastName: String
    val imageURL: String
    val status: String
    val isAlphabetVisible: Boolean
    val groups: List<String>
}
