// Stand-in for the event bus of the floating YouTube player library (com.shapps.mintubeapp),
// which is not available: an RxJava 1 subject that hands every posted object to all current
// toObservable() subscribers.
package com.shapps.mintubeapp.bus;

import android.util.Log;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class EventBus {
    private static final EventBus INSTANCE = new EventBus();

    private final Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        subject.onNext(event);
    }

    public Observable<Object> toObservable() {
        return subject;
    }

    /** A fresh subscriber for the end of a bus chain; the work is done earlier in the chain. */
    public static Subscriber<Object> defaultSubscriber() {
        return new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("EventBus", "bus listener failed", e);
            }

            @Override
            public void onNext(Object o) {
            }
        };
    }
}
