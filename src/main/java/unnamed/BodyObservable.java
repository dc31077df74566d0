/*
 * Adapts a stream of Retrofit Response objects into a stream of their bodies. Each subscription
 * wraps the downstream observer in a BodyObserver. That observer passes successful bodies on and
 * turns an unsuccessful response into an HttpException error. After such an error it suppresses
 * the upstream's own terminal signal, so the downstream does not receive a second one.
 */
package unnamed;

import retrofit2.HttpException;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import retrofit2.Response;

final class BodyObservable<T> extends Observable<T> {
    private final Observable<Response<T>> upstream;

    BodyObservable(Observable<Response<T>> upstream) {
        this.upstream = upstream;
    }

    @Override protected void subscribeActual(Observer<? super T> observer) {
        upstream.subscribe(new BodyObserver<T>(observer));
    }

    static class BodyObserver<R> implements Observer<Response<R>> {
        private final Observer<? super R> observer;
        /**
         * This is set once an error has been sent for an unsuccessful response. After that,
         * onComplete is dropped and onError is routed to RxJavaPlugins.
         */
        private boolean terminated;

        BodyObserver(Observer<? super R> observer) {
            this.observer = observer;
        }

        @Override public void onSubscribe(Disposable disposable) {
            observer.onSubscribe(disposable);
        }

        @Override public void onNext(Response<R> response) {
            // isSuccessful means a 2xx status. A 404 response, for example, becomes an
            // HttpException carrying that response; no body is emitted for it.
            if (response.isSuccessful()) {
                observer.onNext(response.body());
            } else {
                // The flag is set before the error is delivered, so the upstream's own terminal
                // signal that follows is not forwarded as well.
                terminated = true;
                Throwable t = new HttpException(response);
                try {
                    observer.onError(t);
                } catch (Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    // If the observer throws while taking the error, both throwables go to RxJavaPlugins.onError
                    // together so neither is lost.
                    RxJavaPlugins.onError(new CompositeException(t, inner));
                }
            }
        }

        @Override public void onComplete() {
            if (!terminated) {
                observer.onComplete();
            }
        }

        @Override public void onError(Throwable throwable) {
            if (!terminated) {
                observer.onError(throwable);
            } else {
                // This should never happen! The response handler already forwards HTTP errors.
                Throwable broken = new AssertionError(
                        "This should never happen! Report as a bug with the full stacktrace.");
                broken.initCause(throwable);
                RxJavaPlugins.onError(broken);
            }
        }
    }
}
