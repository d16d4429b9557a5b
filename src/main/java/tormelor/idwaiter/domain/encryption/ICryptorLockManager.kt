/*
 * Reports whether encryption should currently be refused as locked.
 */
package tormelor.idwaiter.domain.encryption

interface ICryptorLockManager {
    fun isLocked(): Boolean
}
