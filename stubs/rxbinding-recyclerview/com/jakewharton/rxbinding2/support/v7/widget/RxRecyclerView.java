/* Stand-in for RxBinding 2's RxRecyclerView (com.jakewharton.rxbinding2.support.v7.widget): the served
 * rxbinding-recyclerview-v7 takes the support RecyclerView, while the code passes an androidx one.
 * scrollStateChanges emits each new scroll state; the listener is removed on dispose. */
package com.jakewharton.rxbinding2.support.v7.widget;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;
import io.reactivex.disposables.Disposables;

public final class RxRecyclerView {
    private RxRecyclerView() {
    }

    /** Subscribe on the main thread (elsewhere the observer gets an IllegalStateException). */
    public static Observable<Integer> scrollStateChanges(final RecyclerView view) {
        return new Observable<Integer>() {
            @Override protected void subscribeActual(final Observer<? super Integer> observer) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    observer.onSubscribe(Disposables.empty());
                    observer.onError(new IllegalStateException("Expected to be called on the main thread but was " + Thread.currentThread().getName()));
                    return;
                }
                final class Listener extends MainThreadDisposable {
                    final RecyclerView.OnScrollListener scroll = new RecyclerView.OnScrollListener() {
                        @Override public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                            if (!isDisposed()) observer.onNext(newState);
                        }
                    };

                    @Override protected void onDispose() {
                        view.removeOnScrollListener(scroll);
                    }
                }
                Listener listener = new Listener();
                observer.onSubscribe(listener);
                view.addOnScrollListener(listener.scroll);
            }
        };
    }
}
