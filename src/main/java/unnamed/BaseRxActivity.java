package unnamed;

public abstract class BaseRxActivity extends BaseActivity {
    /**
     * Only onNext acts, forwarding to onResult. Errors and completion are ignored.
     */
    private StreamObserver<Object> subscriber = new StreamObserver<Object>() {
        @Override
        public void onSubscribe(StreamSubscription d) {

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
        CartCountManager.getInstance().getCountStream()
                .subscribeOn(BackgroundScheduler.get())
                .observeOn(MainThreadScheduler.get())
                .subscribe(subscriber);
    }

    protected abstract void onResult(Object object);
}
