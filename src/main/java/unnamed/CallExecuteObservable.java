package unnamed;

import io.reactivex.exceptions.CompositeException;

import retrofit2.Call;
import retrofit2.Response;

final class CallExecuteObservable<T> extends bfh<Response<T>> {
    private final Call<T> originalCall;

    CallExecuteObservable(Call<T> originalCall) {
        this.originalCall = originalCall;
    }

    @Override protected void a(bfj<? super Response<T>> observer) {
        // Clone the call for each new observer.
        Call<T> call = originalCall.clone();
        // The disposable is handed over before the blocking execute so the observer can cancel the
        // call while it runs.
        observer.a(new CallDisposable(call));

        // Becomes true only once e_ has been sent; an exception after that goes to bhp.a instead
        // of a second terminal signal.
        boolean terminated = false;
        try {
            Response<T> response = call.execute();
            // After cancellation the observer gets no further signals, including errors caused by
            // the cancel.
            if (!call.isCanceled()) {
                observer.a_(response);
            }
            if (!call.isCanceled()) {
                terminated = true;
                observer.e_();
            }
        } catch (Throwable t) {
            bfu.b(t);
            if (terminated) {
                bhp.a(t);
            } else if (!call.isCanceled()) {
                try {
                    observer.a(t);
                } catch (Throwable inner) {
                    bfu.b(inner);
                    bhp.a(new CompositeException(t, inner));
                }
            }
        }
    }

    static final class CallDisposable implements bfs {
        private final Call<?> call;

        CallDisposable(Call<?> call) {
            this.call = call;
        }

        @Override public void a() {
            call.cancel();
        }
    }
}
