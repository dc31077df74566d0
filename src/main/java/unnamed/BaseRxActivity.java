package unnamed;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseRxActivity extends BaseActivity {
    /**
     * Only onNext acts, forwarding to onResult. Errors and completion are ignored.
     */
    private Observer<Object> subscriber = new Observer<Object>() {
        @Override
        public void onSubscribe(Disposable d) {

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
        // Subscribes again on every resume with the same observer. Values arrive on the main
        // thread.
        CartCountManager.getInstance().getObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    protected abstract void onResult(Object object);
}
