/*
 * Hardware protection level of the keystore key: none, trusted execution environment, or
 * StrongBox.
 */
package tormelor.idwaiter.domain.encryption

enum class KeyStoreEncryptionLevel {
    NONE,
    TEE,
    STRONG_BOX
}
