/*
 * Turns a stream of Responses into a stream of Result2 values, so that upstream failures reach the
 * subscriber as items rather than as errors. Each response is wrapped with fromResponse. An
 * upstream error becomes a final fromError item followed by completion.
 */
package unnamed;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import retrofit2.Response;

final class ResultObservable<T> extends Observable<Result2<T>> {
    private final Observable<Response<T>> upstream;

    ResultObservable(Observable<Response<T>> upstream) {
        this.upstream = upstream;
    }

    @Override protected void subscribeActual(Observer<? super Result2<T>> observer) {
        upstream.subscribe(new ResultObserver<T>(observer));
    }

    static class ResultObserver<R> implements Observer<Response<R>> {
        private final Observer<? super Result2<R>> observer;

        ResultObserver(Observer<? super Result2<R>> observer) {
            this.observer = observer;
        }

        @Override public void onSubscribe(Disposable disposable) {
            observer.onSubscribe(disposable);
        }

        @Override public void onNext(Response<R> response) {
            observer.onNext(Result2.fromResponse(response));
        }

        @Override public void onComplete() {
            observer.onComplete();
        }

        @Override public void onError(Throwable throwable) {
            try {
                // If the downstream throws while taking the error item, that throwable is sent as
                // onError instead. The return then skips onComplete, so only one terminal signal
                // goes out.
                observer.onNext(Result2.<R>fromError(throwable));
            } catch (Throwable t) {
                try {
                    observer.onError(t);
                } catch (Throwable inner) {
                    // A failure inside onError itself is combined with the first throwable and
                    // reported to RxJavaPlugins.
                    Exceptions.throwIfFatal(inner);
                    RxJavaPlugins.onError(new CompositeException(t, inner));
                }
                return;
            }
            observer.onComplete();
        }
    }
}
