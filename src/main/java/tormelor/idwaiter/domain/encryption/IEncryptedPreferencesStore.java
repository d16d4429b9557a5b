package tormelor.idwaiter.domain.encryption;

/**
 * Provides a contract for desired encryption/decryption functionality in respect to stored preferences.
 *
 */
public interface IEncryptedPreferencesStore {


	/**
	 * Implementations decide how signature and message take part in encryption and loading.
	 */
	boolean containsKey(String key);

	void save( String key, String dataToSave, String message);

	String load(String key, String signature, String message);

	void remove(String key);

	@SuppressWarnings("unused")
	void clear();
}
