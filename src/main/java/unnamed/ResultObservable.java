package unnamed;

import io.reactivex.exceptions.CompositeException;

import retrofit2.Response;

/**
 * Turns an upstream error into a Result2 item followed by completion, so downstream receives
 * errors as items.
 */
final class ResultObservable<T> extends bfh<Result2<T>> {
    private final bfh<Response<T>> upstream;

    ResultObservable(bfh<Response<T>> upstream) {
        this.upstream = upstream;
    }

    @Override protected void a(bfj<? super Result2<T>> observer) {
        upstream.b(new ResultObserver<T>(observer));
    }

    static class ResultObserver<R> implements bfj<Response<R>> {
        private final bfj<? super Result2<R>> observer;

        ResultObserver(bfj<? super Result2<R>> observer) {
            this.observer = observer;
        }

        @Override public void a(bfs disposable) {
            observer.a(disposable);
        }

        @Override public void a_(Response<R> response) {
            observer.a_(Result2.fromResponse(response));
        }

        @Override public void e_() {
            observer.e_();
        }

        /**
         * If delivering the wrapped error throws, that exception becomes the error signal and the
         * return skips completion.
         */
        @Override public void a(Throwable throwable) {
            try {
                observer.a_(Result2.<R>fromError(throwable));
            } catch (Throwable t) {
                try {
                    observer.a(t);
                } catch (Throwable inner) {
                    bfu.b(inner);
                    bhp.a(new CompositeException(t, inner));
                }
                return;
            }
            observer.e_();
        }
    }
}
