/*
 * Holds one goods item: ids and names for the goods, brand, class and office, spec and model
 * strings, an image URL and a thumbnail, and pricing as price, priceBeg, priceEnd and
 * discountRate. The accessors only read and write fields, with no check that priceBeg is below
 * priceEnd or that discountRate lies in any range.
 */
package com.obletro.oldmen.model;

public class GoodsModel {

    private String spec;
    private String officeId;
    private String brandNm;
    private String model;
    private String classId;
    /**
     * Prices are doubles, so decimal amounts are held only approximately; for example, 0.1 + 0.2
     * yields 0.30000000000000004.
     */
    private double priceBeg;
    private String brandId;
    private String goodsNm;
    private String id;
    private double price;
    private String classNm;
    /**
     * Defaults to 0 if never set, the same value as an explicit 0.
     */
    private int discountRate;
    private double priceEnd;
    private String imgThumb;
    private String imgUrl;

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    public void setBrandNm(String brandNm) {
        this.brandNm = brandNm;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setPriceBeg(double priceBeg) {
        this.priceBeg = priceBeg;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setGoodsNm(String goodsNm) {
        this.goodsNm = goodsNm;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setClassNm(String classNm) {
        this.classNm = classNm;
    }

    public void setDiscountRate(int discountRate) {
        this.discountRate = discountRate;
    }

    public void setPriceEnd(double priceEnd) {
        this.priceEnd = priceEnd;
    }

    public String getSpec() {
        return spec;
    }

    public String getOfficeId() {
        return officeId;
    }

    public String getBrandNm() {
        return brandNm;
    }

    public String getModel() {
        return model;
    }

    public String getClassId() {
        return classId;
    }

    public double getPriceBeg() {
        return priceBeg;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getGoodsNm() {
        return goodsNm;
    }

    public String getId() {
        return id;
    }

    public double getPrice() {
        return price;
    }

    public String getClassNm() {
        return classNm;
    }

    public int getDiscountRate() {
        return discountRate;
    }

    public double getPriceEnd() {
        return priceEnd;
    }

    public String getImgThumb() {
        return imgThumb;
    }

    public void setImgThumb(String imgThumb) {
        this.imgThumb = imgThumb;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
