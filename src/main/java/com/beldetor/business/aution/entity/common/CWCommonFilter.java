/*
 * Describes one filter item: its display texts, a view type code, a selector type from
 * FilterTypes.FilterType, selected and editable flags, and the chosen value kept as an untyped
 * Object. The three constructors set more and more of these, from nothing, to only the view type,
 * to title, view type, selector type, selected flag and chosen value.
 */
package com.beldetor.business.aution.entity.common;

import com.beldetor.business.aution.utils.filter.FilterTypes;
import java.io.Serializable;

/**
 * 筛选条件项
 */
public class CWCommonFilter implements Serializable {
    private String title;
    private String title2;
    private String titleIntro;
    /**
     * value1 and unit are separate strings; nothing here joins them or checks that value1 is
     * numeric.
     */
    private String value1;
    private String unit;
    private int viewType;
    /**
     * Null unless it is passed to the five-argument constructor or set later; a switch on a null
     * enum value throws NullPointerException.
     */
    private FilterTypes.FilterType selectorType;
    private boolean selected;
    /**
     * No constructor sets this flag, so it starts false.
     */
    private boolean canEdited;
    /**
     * Typed as Object, so readers must cast it to whatever their selector stores; a wrong cast
     * throws ClassCastException where the value is read, not here.
     */
    private Object selectedValue1Obj;

    public CWCommonFilter() {
    }

    /**
     * Only viewType is set; every text, the selector type and the chosen value stay null.
     */
    public CWCommonFilter(int viewType) {
        this.viewType = viewType;
    }

    public CWCommonFilter(String title, int viewType, FilterTypes.FilterType selectorType, boolean selected, Object selectedValue1Obj) {
        this.title = title;
        this.viewType = viewType;
        this.selectorType = selectorType;
        this.selected = selected;
        this.selectedValue1Obj = selectedValue1Obj;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public String getTitleIntro() {
        return titleIntro;
    }

    public void setTitleIntro(String titleIntro) {
        this.titleIntro = titleIntro;
    }

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public FilterTypes.FilterType getSelectorType() {
        return selectorType;
    }

    public void setSelectorType(FilterTypes.FilterType selectorType) {
        this.selectorType = selectorType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isCanEdited() {
        return canEdited;
    }

    public void setCanEdited(boolean canEdited) {
        this.canEdited = canEdited;
    }

    public Object getSelectedValue1Obj() {
        return selectedValue1Obj;
    }

    public void setSelectedValue1Obj(Object selectedValue1Obj) {
        this.selectedValue1Obj = selectedValue1Obj;
    }

}
