package tormelor.idwaiter.data.repository.notes

interface INotesRepository {
    /**
     * Throws NotFoundException when no notes are stored.
     */
    fun load(): String
    fun save(notes: String): String
    fun clear()
}
