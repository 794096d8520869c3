package garnevan.api

import garnevan.data.ApiError

/**
 * The server answered a method call with an error; error is null when the reply carried none.
 */
class GarneVanApiException(val error: ApiError?) : GarneVanException("Server error: $error")
