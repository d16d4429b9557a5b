/*
 * Operations a card-info editing screen offers: progress, success and error messages, setup of
 * card, member and sides, a back-confirmation popup that runs the given action, and photo
 * cropping.
 */
package tormelor.idwaiter.view.edit_catd_info.view

import tormelor.idwaiter.dto.club.card.MyCard
import tormelor.idwaiter.dto.user.member.ClubMember

interface IEditCardInfoView {
    fun showAddNewMemberSuccessMessage()
    fun showEditMemberError(message: String)
    fun showPermissionDeniedError()
    fun showEmptyFieldErrorMessage(fieldName: String)
    fun setupCard(myCard: MyCard, originalUserImageFilePath: String)
    fun showSuccessMessage()
    fun showProgressBar()
    fun hideProgressBar()
    fun showOnBackPopup(action: () -> (Unit))
    fun cropPhoto(filePath: String)
    fun setupDoubleSide()
    fun hideBackSide()
    fun setupMember(clubMember: ClubMember)
    fun showNonEditableFieldMessage()
}
