/* Stand-in for the Apollo event bus runtime (com.lorsalix.apollo.core): collects the subscriptions the
 * generated binder makes for one object; unbind disposes them. */
package com.lorsalix.apollo.core.entity;

import com.lorsalix.apollo.core.contract.ApolloBinder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class ApolloBinderImpl implements ApolloBinder {
    private final CompositeDisposable disposables = new CompositeDisposable();

    /** The bound object is not kept: the subscriptions already capture it, and are dropped on unbind. */
    public ApolloBinderImpl(Object bindObject) {
    }

    /** Adds a subscription; one added after unbind is disposed at once. */
    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override public void unbind() {
        disposables.dispose();
    }

    @Override public boolean isUnbind() {
        return disposables.isDisposed();
    }
}
