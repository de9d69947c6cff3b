package com.dallario.www.buycar.ui.bean;

import com.dallario.www.enitry.CreatePickOrderBean;

/**
 * The order form ("form_data") built from the checked cart lines, in the pick form's shape (no pick
 * activity); read back as a CreateOrderBean.
 */
public class BuyCarOrderBean extends CreatePickOrderBean {
}
