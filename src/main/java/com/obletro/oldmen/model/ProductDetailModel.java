/*
 * Models a product detail with its colour variants and makes it Parcelable so it can cross screens
 * inside Intents. writeToParcel writes nine strings and then the colour list. The Parcel
 * constructor reads them back in exactly that order, and Android rebuilds objects through CREATOR,
 * including each nested GoodsColorBean through that class's own CREATOR. Any new field must be
 * written and read at the same position in both methods.
 */
package com.obletro.oldmen.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A product of /elderlyGoods/getGoodsDetail with its colours. Parcelable, as the detail screen hands
 * the list to the address and order screens (putParcelableArrayListExtra).
 */
public class ProductDetailModel implements Parcelable {

    private String id;
    private String goodsNm;
    // 单价 (文本)
    private String price;
    // 型号
    private String model;
    // 产地
    private String factoryNm;
    private String remarks;
    private String imgUrl;
    private String officeId;
    // 设备类型
    private String devType;
    /**
     * This list is public and is parceled with the other fields. When it is null, writeTypedList
     * records it as null, so the read side gets null back, not an empty list.
     */
    public List<GoodsColorBean> goodsColor;

    public ProductDetailModel() {
    }

    /**
     * Reads in the same order that writeToParcel writes. If two lines were swapped, one field's
     * text would silently land in another, for example price would end up in goodsNm.
     */
    protected ProductDetailModel(Parcel in) {
        id = in.readString();
        goodsNm = in.readString();
        price = in.readString();
        model = in.readString();
        factoryNm = in.readString();
        remarks = in.readString();
        imgUrl = in.readString();
        officeId = in.readString();
        devType = in.readString();
        goodsColor = in.createTypedArrayList(GoodsColorBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(goodsNm);
        dest.writeString(price);
        dest.writeString(model);
        dest.writeString(factoryNm);
        dest.writeString(remarks);
        dest.writeString(imgUrl);
        dest.writeString(officeId);
        dest.writeString(devType);
        dest.writeTypedList(goodsColor);
    }

    @Override
    public int describeContents() {
        // Returns zero because no field holds a file descriptor.
        return 0;
    }

    /**
     * Parcelable requires this: Android calls createFromParcel to rebuild a product and newArray
     * to make arrays for typed lists.
     */
    public static final Creator<ProductDetailModel> CREATOR = new Creator<ProductDetailModel>() {
        @Override
        public ProductDetailModel createFromParcel(Parcel source) {
            return new ProductDetailModel(source);
        }

        @Override
        public ProductDetailModel[] newArray(int size) {
            return new ProductDetailModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getGoodsNm() {
        return goodsNm;
    }

    public String getPrice() {
        return price;
    }

    public String getModel() {
        return model;
    }

    public String getFactoryNm() {
        return factoryNm;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getOfficeId() {
        return officeId;
    }

    public String getDevType() {
        return devType;
    }

    /**
     * One colour (variant) of the product.
     */
    public static class GoodsColorBean implements Parcelable {

        // 颜色名
        private String colorNm;
        private String imgUrl;

        public GoodsColorBean() {
        }

        /**
         * Reads the colour name and then the image address, matching writeToParcel. Each colour is
         * written inline by the outer writeTypedList.
         */
        protected GoodsColorBean(Parcel in) {
            colorNm = in.readString();
            imgUrl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(colorNm);
            dest.writeString(imgUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<GoodsColorBean> CREATOR = new Creator<GoodsColorBean>() {
            @Override
            public GoodsColorBean createFromParcel(Parcel source) {
                return new GoodsColorBean(source);
            }

            @Override
            public GoodsColorBean[] newArray(int size) {
                return new GoodsColorBean[size];
            }
        };

        public String getColorNm() {
            return colorNm;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
