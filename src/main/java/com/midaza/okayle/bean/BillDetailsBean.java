package com.midaza.okayle.bean;

import java.io.Serializable;

/**
 * Plain record of one bill entry with public fields plus getters and setters. It is Serializable
 * and declares no serialVersionUID, so the runtime derives one from the class shape; adding,
 * removing or retyping a field changes that value and breaks reading previously serialized
 * instances. None of the fields has a SerializedName, so any JSON mapping follows the Java field
 * names exactly.
 */
public class BillDetailsBean implements Serializable {

    public String createdate;
    public int leixing;
    public String leixingname;
    /**
     * The amount is kept as a String, so callers must parse it before doing arithmetic or
     * comparing values, and a missing value stays null.
     */
    public String money;
    public String nicheng;
    public int orderid;
    public int state;
    public String touxiang;
    public int zhengfustate;

    public String getCreatedate() {
        return createdate;
    }

    public int getLeixing() {
        return leixing;
    }

    public String getLeixingname() {
        return leixingname;
    }

    public String getMoney() {
        return money;
    }

    public String getNicheng() {
        return nicheng;
    }

    public int getOrderid() {
        return orderid;
    }

    public int getState() {
        return state;
    }

    public String getTouxiang() {
        return touxiang;
    }

    public int getZhengfustate() {
        return zhengfustate;
    }

    /**
     * The setters only assign; none of them validates or converts its input.
     */
    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public void setLeixing(int leixing) {
        this.leixing = leixing;
    }

    public void setLeixingname(String leixingname) {
        this.leixingname = leixingname;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setNicheng(String nicheng) {
        this.nicheng = nicheng;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTouxiang(String touxiang) {
        this.touxiang = touxiang;
    }

    public void setZhengfustate(int zhengfustate) {
        this.zhengfustate = zhengfustate;
    }
}
