/*
 * An empty Serializable class with no fields or methods, so it carries no data.
 */
package com.dallario.www.enitry;

import java.io.Serializable;

public class HomeTabListBean implements Serializable {
}
