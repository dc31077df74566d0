package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer that keeps the last received value and hands it over on completion
 * 
 * 
 * @param <T>
 *            the value type
 */
public abstract class BaseObserver<T> implements Observer<T>{

	private T mValue;
	
	/**
	 * Passes on only the last onNext value, or null if none arrived.
	 */
	@Override
	public void onComplete()
	{
		this.handleValue(mValue);
	}

	/**
	 * An error skips handleValue entirely.
	 */
	@Override
	public void onError(Throwable e)
	{
		this.handleError(e);
	}

	/**
	 * Each value overwrites the previous one.
	 */
	@Override
	public void onNext(T value)
	{
		this.mValue = value;
	}

	@Override
	public void onSubscribe(Disposable disposable)
	{
	}
	

	/**
	 * Override to handle the last value on completion
	 * 
	 * @param value
	 *            of T
	 */
	public abstract void handleValue(T value);

	/**
	 * Override to handle onError event
	 * 
	 * @param e
	 *            Throwable
	 */
	public abstract void handleError(Throwable e);

}
