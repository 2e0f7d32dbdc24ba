/* Stand-in for the Apollo event bus runtime (com.lorsalix.apollo.core): the schedulers the generated binder
 * subscribes on (IO) and delivers on (MAIN, the scheduler given to Apollo.init). */
package com.lorsalix.apollo.core.entity;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class SchedulerProvider {
    public enum Tag { MAIN, IO }

    private final Scheduler main;

    public SchedulerProvider(Scheduler main) {
        this.main = main;
    }

    public Scheduler get(Tag tag) {
        return tag == Tag.MAIN ? main : Schedulers.io();
    }
}
