package tormelor.idwaiter.domain.verify.txt

import java.util.regex.Pattern

/**
 * Input patterns shared by the register, login and change-password screens.
 */
object Patterns {
	/**
	 * Has no anchors: matcher().matches() requires the whole input, while find accepts a match
	 * inside it.
	 */
	val EMAIL: Pattern = Pattern.compile("[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+")

	/**
	 * 8 to 20 characters with at least one uppercase letter, as the server requires.
	 */
	val PASSWORD: Pattern = Pattern.compile("^(?=.*[A-Z]).{8,20}$")
}
