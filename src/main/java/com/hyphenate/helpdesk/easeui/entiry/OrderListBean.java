package com.hyphenate.helpdesk.easeui.entiry;

import java.util.List;

/**
 * The order/list reply read by the chat's order picker; an order is the app's order list entry.
 */
public class OrderListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean extends com.dallario.www.enitry.OrderListBean.DataBean.ListBean {
        }
    }
}
