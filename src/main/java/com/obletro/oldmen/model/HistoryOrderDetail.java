/*
 * Holds one past order: id, orderCode, state, orderTime, fullNm, tel, address and an overall
 * summaryAmt, plus its list of OrderDetailEntity lines. Each nested line carries goods details, a
 * quantity kept as a String, and price, totalAmt and summaryAmt as doubles. Nothing here computes
 * or checks totals; every amount is stored as given and never recalculated from price and
 * quantity.
 */
package com.obletro.oldmen.model;

import java.util.List;

public class HistoryOrderDetail {

    private String id;
    /**
     * setOrderDetail stores the given list itself and getOrderDetail returns it, so edits through
     * either reference change this order's lines; the list is null until set.
     */
    private List<OrderDetailEntity> orderDetail;
    /**
     * Set directly, so it need not equal the sum of the lines' summaryAmt values, and any sum of
     * doubles carries rounding, e.g. 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double summaryAmt;
    private String address;
    private String orderCode;
    private String tel;
    private String state;
    private String orderTime;
    private String fullNm;

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderDetail(List<OrderDetailEntity> orderDetail) {
        this.orderDetail = orderDetail;
    }

    public void setSummaryAmt(double summaryAmt) {
        this.summaryAmt = summaryAmt;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setFullNm(String fullNm) {
        this.fullNm = fullNm;
    }

    public String getId() {
        return id;
    }

    public List<OrderDetailEntity> getOrderDetail() {
        return orderDetail;
    }

    public double getSummaryAmt() {
        return summaryAmt;
    }

    public String getAddress() {
        return address;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getTel() {
        return tel;
    }

    public String getState() {
        return state;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getFullNm() {
        return fullNm;
    }

    /**
     * Static nested class, so a line holds no reference to an order and can be created on its own.
     */
    public static class OrderDetailEntity {

        private String spec;
        private String goodsId;
        private double totalAmt;
        private String model;
        private double price;
        private String brandNm;
        private String remarks;
        /**
         * As a String, quantity needs parsing before any arithmetic: "3" at price 2.5 gives 7.5
         * only after Double.parseDouble, which throws NumberFormatException on non-numeric text.
         */
        private String quantity;
        private String factoryNm;
        /**
         * Each line has both totalAmt and summaryAmt with separate setters; nothing here ties them
         * to each other or to price and quantity.
         */
        private double summaryAmt;
        private String goodsNm;
        private String material;
        private String imgUrl;

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setTotalAmt(double totalAmt) {
            this.totalAmt = totalAmt;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setBrandNm(String brandNm) {
            this.brandNm = brandNm;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }


        public void setFactoryNm(String factoryNm) {
            this.factoryNm = factoryNm;
        }

        public void setSummaryAmt(double summaryAmt) {
            this.summaryAmt = summaryAmt;
        }

        public void setGoodsNm(String goodsNm) {
            this.goodsNm = goodsNm;
        }

        public void setMaterial(String material) {
            this.material = material;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getSpec() {
            return spec;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getModel() {
            return model;
        }

        public String getBrandNm() {
            return brandNm;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getFactoryNm() {
            return factoryNm;
        }

        public double getTotalAmt() {
            return totalAmt;
        }

        public String getGoodsNm() {
            return goodsNm;
        }

        public String getMaterial() {
            return material;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public double getPrice() {
            return price;
        }

        public double getSummaryAmt() {
            return summaryAmt;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }
    }
}
