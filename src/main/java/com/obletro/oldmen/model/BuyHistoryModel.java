package com.obletro.oldmen.model;

/**
 * A goods order of /elderlyGoods/getGoodsOrder, one row of the purchase history. It is the same
 * order as HistoryOrderDetail (id, orderCode, orderTime, state, summaryAmt, fullNm, tel, address,
 * orderDetail).
 */
public class BuyHistoryModel extends HistoryOrderDetail {
}
