/*
 * Mutable admin message settings, each empty by default. isValid is recomputed on every read and
 * is true only when all four fields are non-empty.
 */
package tormelor.idwaiter.view.home.ui.all_members.model

class MessageFromAdminConfigs: IMessageFromAdminConfigs {
    override var clubId = ""
    override var text = ""
    override var type = ""
    override var group = ""

    override val isValid: Boolean
        get() {
            return clubId.isNotEmpty() && text.isNotEmpty() && type.isNotEmpty() && group.isNotEmpty()
        }
}
