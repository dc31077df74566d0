/*
 * Broadcasts cart counts. Each post wraps the numbers in a CartCount and pushes it through one
 * PublishSubject, whose subscribers receive only values posted after they subscribe.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import th.co.lorlelin.app.models.cart.CartCount;

public class CartCountPublisher
{
	private final PublishSubject<Object> subject = PublishSubject.create();
	
	public void postCount(int totalCount)
	{
		CartCount cartCount = new CartCount(totalCount);
		subject.onNext(cartCount);
	}
	
	public void postCountPair(int totalCount, int noticeCnt)
	{ 
		CartCount cartCount = new CartCount(totalCount, noticeCnt);
		subject.onNext(cartCount);
	}
	
	public Observable<Object> getObservable(){
		return subject;
	}
	
}
