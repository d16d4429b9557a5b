package tormelor.idwaiter.api_retrofit2.exception

import retrofit2.Response

/**
 * A request the server answered with an error the bridges have no closer exception for.
 */
class RequestFailedException(response: Response<*>) : RuntimeException(ExceptionHelper.toErrorString(response))
