package tormelor.idwaiter.roomdata.exeptions

/**
 * No user is stored in the local database.
 */
class UserNotFoundException : RuntimeException()
