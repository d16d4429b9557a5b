/*
 * Turns a failed Retrofit response into an error string, preferring the status message between
 * "message=" and ", url=", and falling back to longer text when that extraction fails.
 */
package tormelor.idwaiter.api_retrofit2.exception;

import okhttp3.ResponseBody;

import retrofit2.Response;

public final class ExceptionHelper {


    private ExceptionHelper() {
    }

    public static String toErrorString(Response response) {
        try {
            StringBuilder messageBuilder = new StringBuilder();

            ResponseBody errorBody = response.errorBody();
            if (errorBody != null) {
                // Reading the body consumes it and can throw; the outer catch then returns only
                // response.toString().
                messageBuilder.append("errorBody: ").append(errorBody.string());
            }
            messageBuilder.append("\n").append(response.toString());
            try {
                return toUserFriendlyErrorString(messageBuilder.toString());
            } catch (Exception ignored) {
                return messageBuilder.toString();
            }
        } catch (Exception ignored) {
            return response.toString();
        }
    }

    private static final String MESSAGE = "message=";
    private static final String URL = ", url=";

    private static String toUserFriendlyErrorString(String startString) {
        return startString.substring(startString.indexOf(MESSAGE) + MESSAGE.length(), startString.indexOf(URL));
    }

}
