/*
 * Holds a shared list of countdown items, one per string key, and checks it from a background
 * timer every second. getInstance creates the single instance and starts its timer on first use;
 * obtain and tick are synchronized on that instance, so adding an item never overlaps a scan.
 */
package com.beldetor.business.aution.view.countdownview;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒计时调度
 */

public class CountdownScheduler extends CountdownTaskBase {
    private static CountdownScheduler instance;

    /**
     * 仅可以通过{@link CountdownScheduler#getInstance()}获取{@link CountdownScheduler}，保证{@link CountdownScheduler}的单例化
     */
    private CountdownScheduler() {
    }

    public static CountdownScheduler getInstance() {
        if (instance == null) {
            instance = new CountdownScheduler();
            instance.startTimer();
        }

        return instance;
    }

    /**
     * 启动定时器，固定频率为1秒
     */
    @Override
    void startTimer() {
        items = new ArrayList<>();
        // Daemon timer, so it does not keep the process alive; tick runs on this timer thread, not
        // on the UI thread.
        timer = new Timer(true);
        task = new TimerTask() {
            @Override
            public void run() {
                tick();
            }
        };
        // First run after 1000 ms, then 1000 ms after each previous run, since Timer.schedule uses
        // fixed-delay timing.
        timer.schedule(task, 1000L, 1000L);
    }

    /**
     * obtain方法，查找列表是否已含有指定的key，有则直接返回
     * 反之新建{@link CountdownItem}再返回
     * 此方法保证{@link CountdownItem}的key（code）的唯一性
     *
     * @param time     倒计时时间
     * @param key      key值
     * @param listener {@link CountdownItem.CountdownListener}
     * @return 新的或已经存在的{@link CountdownItem}
     */
    public synchronized CountdownItem obtain(int time, String key, CountdownItem.CountdownListener listener) {
        // 检查列表中是否有相同key的item
        if (items.size() > 0) {
            // 有则直接返回
            for (int i = 0; i < items.size(); i++) {
                CountdownItem item = items.get(i);
                // TextUtils.equals also matches two null keys. On a match the time argument is
                // ignored and only the listener is replaced.
                if (TextUtils.equals(item.getKey(), key)) {
                    item.setListener(listener);
                    return item;
                }
            }
        }

        // 反之，新建一个item实例并返回
        CountdownItem item = new CountdownItem(time, key, listener);
        items.add(item);

        return item;
    }

    /**
     * Scheduler每秒调度项目
     */
    @Override
    synchronized void tick() {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isFinished()) {
                    i--;
                }
            }
        }
    }
}
