/*
 * One expandable group of auction sessions. It stores a title, a count and a key, together with a
 * session list that the expandable list reads as the group's children. Every group starts
 * collapsed.
 */
package com.beldetor.business.aution.adapter.auction;

import com.beldetor.business.aution.entity.auction.CWASHallGetPageListComplete;
import com.beldetor.business.aution.view.expandablerecyclerview.ExpandableItems.ExpandableGroup;

import java.util.ArrayList;
import java.util.List;

public class SessionGroup implements ExpandableGroup<CWASHallGetPageListComplete> {

    private String title;
    private String displayTitle;
    private int count;
    private int id;
    private String key;
    private int sortOrder;

    private List<CWASHallGetPageListComplete> sessions;

    public SessionGroup(int id, String key, String title, int count, int sortOrder) {
        this.id = id;
        this.key = key;
        this.title = title;
        this.displayTitle = title;
        this.count = count;
        this.sortOrder = sortOrder;
        this.sessions = new ArrayList<>();
    }

    /**
     * Starts the group with the one given session; sessions has no initializer, so the null check
     * always creates the list before the add.
     */
    public SessionGroup(int id, String key, String title, int count, int sortOrder, CWASHallGetPageListComplete session) {
        this.id = id;
        this.key = key;
        this.title = title;
        this.displayTitle = title;
        this.count = count;
        this.sortOrder = sortOrder;
        if (sessions == null) sessions = new ArrayList<>();
        this.sessions.add(session);
    }

    public String getTitle() {return title;}

    public int getCount() {return count;}

    public String getKey() {return key;}

    /**
     * Returns the live list, the same one getChildItemList hands out, so adding to it changes the
     * group's children.
     */
    public List<CWASHallGetPageListComplete> getSessions() {
        return sessions;
    }

    @Override
    public List<CWASHallGetPageListComplete> getChildItemList() {
        return sessions;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to size - 1.
     */
    public CWASHallGetPageListComplete getSession(int index) {
        return sessions.get(index);
    }

}
