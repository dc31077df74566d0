package unnamed;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.exceptions.CompositeException;

import retrofit2.Response;

/**
 * Unwraps each Response into its body. A non-successful response ends the stream with an
 * HttpException instead of emitting a body.
 */
final class BodyObservable<T> extends bfh<T> {
    private final bfh<Response<T>> upstream;

    BodyObservable(bfh<Response<T>> upstream) {
        this.upstream = upstream;
    }

    @Override protected void a(bfj<? super T> observer) {
        upstream.b(new BodyObserver<T>(observer));
    }

    static class BodyObserver<R> implements bfj<Response<R>> {
        private final bfj<? super R> observer;
        private boolean terminated;

        BodyObserver(bfj<? super R> observer) {
            this.observer = observer;
        }

        @Override public void a(bfs disposable) {
            observer.a(disposable);
        }

        @Override public void a_(Response<R> response) {
            if (response.isSuccessful()) {
                observer.a_(response.body());
            } else {
                // Set before forwarding the error, so a later completion or error from upstream is
                // not passed on after this terminal error.
                terminated = true;
                Throwable t = new HttpException(response);
                try {
                    observer.a(t);
                } catch (Throwable inner) {
                    bfu.b(inner);
                    // If the observer throws while taking the error, both throwables go to bhp.a
                    // together so neither is lost.
                    bhp.a(new CompositeException(t, inner));
                }
            }
        }

        @Override public void e_() {
            // Completion is suppressed once an HTTP error has already ended the stream.
            if (!terminated) {
                observer.e_();
            }
        }

        @Override public void a(Throwable throwable) {
            if (!terminated) {
                observer.a(throwable);
            } else {
                // This should never happen! The response handler already forwards HTTP errors.
                Throwable broken = new AssertionError(
                        "This should never happen! Report as a bug with the full stacktrace.");
                broken.initCause(throwable);
                bhp.a(broken);
            }
        }
    }
}
