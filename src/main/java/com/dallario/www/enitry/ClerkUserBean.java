package com.dallario.www.enitry;

import com.dallario.www.home.bean.ClerkFaceBean;

/** A store clerk as the server answers it: the same reply as the clerk face lookup's. */
public class ClerkUserBean extends ClerkFaceBean {
}
