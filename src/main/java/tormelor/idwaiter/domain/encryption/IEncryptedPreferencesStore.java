package tormelor.idwaiter.domain.encryption;

/**
 * Provides a contract for desired encryption/decryption functionality in respect to stored preferences.
 *
 */
public interface IEncryptedPreferencesStore {


	/**
	 * Implementations decide how the password takes part in encryption and loading.
	 */
	boolean containsKey(String key);

	void save( String password, String key, String data);

	String load(String password, String key, String defaultValue);

	void remove(String key);

	@SuppressWarnings("unused")
	void clear();
}
