/*
 * Stores one pushed bid message field for field and has no logic; each getter and setter pair
 * gives a bean property with the same short name as its field.
 */
package com.beldetor.business.aution.entity.auction;

import java.io.Serializable;

/**
 * 推送: 车辆出价消息 (aid 拍品ID, bp 当前价, bpt 出价类型, did 出价商户, mt 结束时间, ac 剩余加价次数, ca 佣金, sa 手续费, rl 排名, wl 警示灯, ist 是否延时)
 */
public class CWAuctionReceiveVehicle implements Serializable {
    /**
     * The seven int fields all default to 0 when never set, so a 0 here cannot be told apart from
     * a value that never arrived.
     */
    private int aid;
    private int bpt;
    private int did;
    private int ac;
    private int rl;
    private int wl;
    private int ist;
    /**
     * The three amounts are float, which keeps about seven significant digits; 123456.78 is stored
     * as 123456.78125, so these are not fit for exact sums.
     */
    private float bp;
    private float ca;
    private float sa;
    /**
     * Kept as text; nothing here parses it or checks its format.
     */
    private String mt;

    public CWAuctionReceiveVehicle() {
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public int getBpt() {
        return bpt;
    }

    public void setBpt(int bpt) {
        this.bpt = bpt;
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public int getAc() {
        return ac;
    }

    public void setAc(int ac) {
        this.ac = ac;
    }

    public int getRl() {
        return rl;
    }

    public void setRl(int rl) {
        this.rl = rl;
    }

    public int getWl() {
        return wl;
    }

    public void setWl(int wl) {
        this.wl = wl;
    }

    public int getIst() {
        return ist;
    }

    public void setIst(int ist) {
        this.ist = ist;
    }

    public float getBp() {
        return bp;
    }

    public void setBp(float bp) {
        this.bp = bp;
    }

    public float getCa() {
        return ca;
    }

    public void setCa(float ca) {
        this.ca = ca;
    }

    public float getSa() {
        return sa;
    }

    public void setSa(float sa) {
        this.sa = sa;
    }

    public String getMt() {
        return mt;
    }

    public void setMt(String mt) {
        this.mt = mt;
    }

}
