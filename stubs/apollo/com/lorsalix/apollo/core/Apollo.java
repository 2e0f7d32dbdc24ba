/* Stand-in for the Apollo event bus runtime (com.lorsalix.apollo.core), which is absent from the tree; only the
 * generated binder com.lorsalix.apollo.generate.ApolloBinderGeneratorImpl is present. A tag bus on RxJava2:
 * emit posts a payload on a tag, toFlowable / toFlowableSticky stream the payloads of some tags, and bind hands
 * an object to the generated binder, which subscribes its @Receive methods. Sticky posts are kept per tag
 * (the last one) and replayed to later sticky subscribers until removed. */
package com.lorsalix.apollo.core;

import android.content.Context;

import com.lorsalix.apollo.core.contract.ApolloBinder;
import com.lorsalix.apollo.core.contract.ApolloBinderGenerator;
import com.lorsalix.apollo.core.entity.Event;
import com.lorsalix.apollo.core.entity.SchedulerProvider;
import com.lorsalix.apollo.core.serialize.Serializer;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

public final class Apollo {
    private static final String GENERATOR = "com.lorsalix.apollo.generate.ApolloBinderGeneratorImpl";
    /** Delivered for a tag posted without a payload (RxJava carries no null). */
    private static final Object NO_DATA = new Object();
    private static final FlowableProcessor<Event> BUS = PublishProcessor.<Event>create().toSerialized();
    private static final Map<String, Event> STICKY = new ConcurrentHashMap<>();
    /** Bound objects; the binder's subscriptions keep an entry alive until unbind. */
    private static final Map<Object, ApolloBinder> BOUND = new WeakHashMap<>();
    private static final Serializer SERIALIZER = obj -> {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(obj);
            out.close();
            return bytes.toByteArray();
        } catch (Exception e) {
            return null;
        }
    };

    private static volatile SchedulerProvider sSchedulerProvider;
    private static volatile ApolloBinderGenerator sGenerator;
    private static volatile Context sContext;
    private static volatile boolean sIpc;

    private Apollo() {
    }

    /** main: the scheduler handlers run on; ipc: also hand every post to the generator's broadcastEvent. */
    public static void init(Scheduler main, Context context, boolean ipc) {
        sSchedulerProvider = new SchedulerProvider(main);
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
        sIpc = ipc;
        generator();
    }

    /** Subscribes the @Receive methods of o (through the generated binder). */
    public static ApolloBinder bind(Object o) {
        ApolloBinder binder = generator().generate(o);
        synchronized (BOUND) {
            BOUND.put(o, binder);
        }
        return binder;
    }

    /** True while o has a binder that was not unbound. */
    public static boolean isBind(Object o) {
        synchronized (BOUND) {
            ApolloBinder binder = BOUND.get(o);
            return binder != null && !binder.isUnbind();
        }
    }

    public static void emit(String tag) {
        emit(tag, null, false);
    }

    public static void emit(String tag, Object data) {
        emit(tag, data, false);
    }

    /** A sticky post replaces the kept one of its tag and is also delivered live. */
    public static void emit(String tag, Object data, boolean sticky) {
        Event event = new Event(tag, data, sticky);
        if (sticky) STICKY.put(tag, event);
        BUS.onNext(event);
        if (sIpc && sGenerator != null) {
            try {
                sGenerator.broadcastEvent(event);
            } catch (RuntimeException ignored) {
                // the broadcast to other processes is best effort; local delivery already happened
            }
        }
    }

    /** Payloads posted on any of tags from now on. */
    public static Flowable<Object> toFlowable(String... tags) {
        final List<String> wanted = Arrays.asList(tags);
        return BUS.onBackpressureBuffer().filter(e -> wanted.contains(e.getTag())).map(Apollo::payload);
    }

    /** Like toFlowable, preceded by the kept sticky payloads of tags (read once subscribed). */
    public static Flowable<Object> toFlowableSticky(String... tags) {
        return toFlowable(tags).mergeWith(Flowable.defer(() -> {
            List<Object> kept = new ArrayList<>();
            for (String tag : tags) {
                Event e = STICKY.get(tag);
                if (e != null) kept.add(payload(e));
            }
            return Flowable.fromIterable(kept);
        }));
    }

    public static void removeStickyEvent(String tag) {
        STICKY.remove(tag);
    }

    public static void removeAllStickyEvent() {
        STICKY.clear();
    }

    /** IO and MAIN schedulers; MAIN is Android's main thread until init names another. */
    public static SchedulerProvider getSchedulerProvider() {
        if (sSchedulerProvider == null) sSchedulerProvider = new SchedulerProvider(AndroidSchedulers.mainThread());
        return sSchedulerProvider;
    }

    public static Context getContext() {
        return sContext;
    }

    /** Java serialization of the event (null for payloads that are not Serializable). */
    public static Serializer getSerializer() {
        return SERIALIZER;
    }

    private static Object payload(Event e) {
        return e.getData() != null ? e.getData() : NO_DATA;
    }

    private static ApolloBinderGenerator generator() {
        if (sGenerator == null) {
            synchronized (Apollo.class) {
                if (sGenerator == null) {
                    try {
                        sGenerator = (ApolloBinderGenerator) Class.forName(GENERATOR).getMethod("instance").invoke(null);
                    } catch (Exception e) {
                        throw new IllegalStateException("Apollo: generated binder " + GENERATOR + " not found", e);
                    }
                }
            }
        }
        return sGenerator;
    }
}
