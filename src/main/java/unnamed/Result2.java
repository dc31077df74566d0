/*
 * Holds either a Response or a Throwable, never both. Each factory rejects null and fills exactly
 * one field; fromError(e), for example, gives a null response and error e.
 */
package unnamed;

import retrofit2.Response;

/** The result of executing an HTTP request. */
public final class Result2<T> {

    public static <T> Result2<T> fromResponse(Response<T> response) {
        if (response == null) throw new NullPointerException("response == null");
        return new Result2<>(response, null);
    }

    public static <T> Result2<T> fromError(Throwable error) {
        if (error == null) throw new NullPointerException("error == null");
      return new Result2<>(null, error);
    }

    private final Response<T> response;
    private final Throwable error;

    private Result2(Response<T> response, Throwable error) {
        this.response = response;
        this.error = error;
    }
}
