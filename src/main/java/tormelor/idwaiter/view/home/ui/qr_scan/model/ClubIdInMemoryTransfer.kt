/*
 * Holds one club id in a single process-wide slot; set and get both lock on the companion object,
 * so each call sees the last completed write.
 */
package tormelor.idwaiter.view.home.ui.qr_scan.model

class ClubIdInMemoryTransfer {
    companion object {

        private var clubId: String? = null

        fun set(clubId: String?) = synchronized(this) {
            ClubIdInMemoryTransfer.clubId = clubId
        }

        fun get() = synchronized(this) {
            this.clubId
        }

    }
}
