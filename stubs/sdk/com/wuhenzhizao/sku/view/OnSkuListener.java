// Stand-in for android-sku's OnSkuListener (not served): what the user did in a SkuSelectScrollView.
package com.wuhenzhizao.sku.view;

import com.wuhenzhizao.sku.bean.Sku;
import com.wuhenzhizao.sku.bean.SkuAttribute;

public interface OnSkuListener {
    /** A chosen value was tapped again and is no longer chosen. */
    void onUnselected(SkuAttribute unselectedAttribute);

    /** A value was chosen, and some attribute still has none. */
    void onSelect(SkuAttribute selectAttribute);

    /** Every attribute has a value: the matching sku and its position in the list. */
    void onSkuSelected(Sku sku, int position);
}
