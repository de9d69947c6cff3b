/*
 * Holds a list of cart ids. The getter and setter pass the same list reference through without
 * copying it.
 */
package com.dallario.www.enitry;

import java.util.List;

public class CarDeleteBean {

    private List<Integer> cart_id_list;


    public List<Integer> get_cart_id_list() {
        return cart_id_list;
    }

    public void set_Cart_id_list(List<Integer> cart_id_list) {
        this.cart_id_list = cart_id_list;
    }
}
