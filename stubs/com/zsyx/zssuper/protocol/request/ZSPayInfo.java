// Stand-in for the publisher's game SDK (not served by any registry): the order handed to pay.
package com.zsyx.zssuper.protocol.request;

public class ZSPayInfo {
    private float amount;
    private String role_id;
    private String role_name;
    private int role_level;
    private String cp_order_sn;
    private String attach;
    private String product_id;
    private String product_name;
    private String zone_id;
    private String zone_name;

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setRole_level(int role_level) {
        this.role_level = role_level;
    }

    public void setCp_order_sn(String cp_order_sn) {
        this.cp_order_sn = cp_order_sn;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public void setZone_name(String zone_name) {
        this.zone_name = zone_name;
    }

    @Override
    public String toString() {
        return "amount=" + amount + ", role_id=" + role_id + ", role_name=" + role_name + ", role_level=" + role_level
                + ", cp_order_sn=" + cp_order_sn + ", attach=" + attach + ", product_id=" + product_id
                + ", product_name=" + product_name + ", zone_id=" + zone_id + ", zone_name=" + zone_name;
    }
}
