/*
 * Holds the details of one order to be handed to the payment service: an id, the address that
 * receives the result notice, the order type, descriptive texts, the order number, the amount, and
 * optional group and doctor names. It is filled through setters. Only the notify address, type,
 * order number and amount are read back through getters, and toString prints all of it.
 */
package com.obletro.oldmen.pay;

/**
 * 支付订单：交给支付服务的订单信息
 */
public class PaymentModel {

    private String paymentId;
    // 支付结果通知地址
    private String notifyUrl;
    // 1 商品 2 医生预约 3 护理 5 生活服务
    private int type;
    private String body;
    // 订单号
    private String out_trade_no;
    private String subject;
    // 金额
    private double total_fee;
    private String groupName;
    private String doctorNm;

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public double getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(double total_fee) {
        this.total_fee = total_fee;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setDoctorNm(String doctorNm) {
        this.doctorNm = doctorNm;
    }

    @Override
    public String toString() {
        // Prints every field, including the ones that have no getter.
        return "PaymentModel{paymentId=" + paymentId + ", notifyUrl=" + notifyUrl + ", type=" + type
                + ", body=" + body + ", out_trade_no=" + out_trade_no + ", subject=" + subject
                + ", total_fee=" + total_fee + ", groupName=" + groupName + ", doctorNm=" + doctorNm + "}";
    }
}
