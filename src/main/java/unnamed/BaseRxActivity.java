/*
 * Passes each value from CartCountManager's observable to the subclass's onResult. The Disposable
 * captured in onSubscribe marks that a subscription exists, and onDestroy disposes it. Errors and
 * completion are ignored. After an error no further values arrive, and because the Disposable
 * stays set, onResume does not subscribe again.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseRxActivity extends BaseActivity {
    private Disposable disposable;

    private Observer<Object> subscriber = new Observer<Object>() {
        @Override
        public void onSubscribe(Disposable d) {
            disposable = d;
        }

        @Override
        public void onNext(Object object) {
            onResult(object);
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Subscribes on the first resume only; the subscription lasts until onDestroy. Values
        // arrive on the main thread.
        if (disposable == null) {
            CartCountManager.getInstance().getObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        }
    }

    @Override
    public void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Values are typed only as Object, so implementations must check or cast them.
     */
    protected abstract void onResult(Object object);
}
