// Stand-in for android-sku's SkuSelectScrollView (not served): an attribute chooser for a list of skus. It
// groups the skus' attributes by key and shows, per key, its name and a row of value buttons. Tapping a value
// chooses it (tapping it again clears it); a value is disabled while no sku in stock has it together with the
// values chosen for the other keys. Once every key has a value the matching sku is reported.
package com.wuhenzhizao.sku.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wuhenzhizao.sku.bean.Sku;
import com.wuhenzhizao.sku.bean.SkuAttribute;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * setSkuList rebuilds the view from the given skus: it groups their attribute values by key in
 * first-seen order, adds a title and a horizontally scrolling row of value buttons for each key,
 * and resets chosen to one null slot per key, so keys, buttons and chosen share one index per key.
 * Each tap goes through choose, which toggles that key's value, reruns refresh, then tells the
 * listener. refresh marks a button selected when it holds its key's chosen value and enables it
 * only if some sku with stock above zero has it together with the other keys' chosen values.
 */
public class SkuSelectScrollView extends ScrollView {
    private final LinearLayout rows;
    private final float density;
    private final List<String> keys = new ArrayList<>();
    private final List<List<TextView>> buttons = new ArrayList<>();
    private List<Sku> skus = new ArrayList<>();
    private String[] chosen = new String[0];
    private OnSkuListener listener;

    public SkuSelectScrollView(Context context) {
        this(context, null);
    }

    public SkuSelectScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setListener(OnSkuListener listener) {
        this.listener = listener;
    }

    public void setSkuList(List<Sku> skuList) {
        skus = skuList;
        keys.clear();
        buttons.clear();
        rows.removeAllViews();
        Map<String, Set<String>> values = new LinkedHashMap<>();
        for (Sku sku : skuList) {
            for (SkuAttribute attribute : sku.getAttributes()) {
                if (!values.containsKey(attribute.getKey())) {
                    values.put(attribute.getKey(), new LinkedHashSet<String>());
                }
                values.get(attribute.getKey()).add(attribute.getValue());
            }
        }
        chosen = new String[values.size()];
        for (Map.Entry<String, Set<String>> entry : values.entrySet()) {
            final int k = keys.size();
            keys.add(entry.getKey());
            TextView title = new TextView(getContext());
            title.setText(entry.getKey());
            title.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            title.setPadding(0, dp(12), 0, dp(8));
            rows.addView(title);
            LinearLayout row = new LinearLayout(getContext());
            List<TextView> rowButtons = new ArrayList<>();
            for (final String value : entry.getValue()) {
                TextView button = valueButton(value);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choose(k, value);
                    }
                });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.rightMargin = dp(10);
                row.addView(button, lp);
                rowButtons.add(button);
            }
            buttons.add(rowButtons);
            HorizontalScrollView scroller = new HorizontalScrollView(getContext());
            scroller.setHorizontalScrollBarEnabled(false);
            scroller.addView(row);
            rows.addView(scroller);
        }
        refresh();
    }

    /** Shows the sku's values as the chosen ones, without telling the listener. */
    public void setSelectedSku(Sku sku) {
        for (int k = 0; k < keys.size(); k++) {
            chosen[k] = valueOf(sku, keys.get(k));
        }
        refresh();
    }

    /** The first key that has no chosen value, or "" when all have one. */
    public String getFirstUnelectedAttributeName() {
        for (int k = 0; k < keys.size(); k++) {
            if (chosen[k] == null) {
                return keys.get(k);
            }
        }
        return "";
    }

    private void choose(int k, String value) {
        SkuAttribute attribute = new SkuAttribute(keys.get(k), value);
        boolean unselect = value.equals(chosen[k]);
        chosen[k] = unselect ? null : value;
        refresh();
        if (listener == null) {
            return;
        }
        // When every key has a value but no sku with stock above zero matches them all, chosenSku
        // gives -1, so the listener hears onSelect rather than onSkuSelected.
        int position = unselect ? -1 : chosenSku();
        if (unselect) {
            listener.onUnselected(attribute);
        } else if (position >= 0) {
            listener.onSkuSelected(skus.get(position), position);
        } else {
            listener.onSelect(attribute);
        }
    }

    /** Position of the sku in stock that has every chosen value, or -1 while a key has none. */
    private int chosenSku() {
        for (String value : chosen) {
            if (value == null) {
                return -1;
            }
        }
        for (int i = 0; i < skus.size(); i++) {
            if (skus.get(i).getStockQuantity() > 0 && matches(skus.get(i), -1, null)) {
                return i;
            }
        }
        return -1;
    }

    /** Whether the sku has the chosen value of every key, with {@code value} in place of key k's. */
    private boolean matches(Sku sku, int k, String value) {
        for (int j = 0; j < keys.size(); j++) {
            String wanted = j == k ? value : chosen[j];
            if (wanted != null && !wanted.equals(valueOf(sku, keys.get(j)))) {
                return false;
            }
        }
        return true;
    }

    private void refresh() {
        for (int k = 0; k < keys.size(); k++) {
            for (TextView button : buttons.get(k)) {
                String value = button.getText().toString();
                boolean available = false;
                for (Sku sku : skus) {
                    available |= sku.getStockQuantity() > 0 && matches(sku, k, value);
                }
                button.setSelected(value.equals(chosen[k]));
                button.setEnabled(available);
            }
        }
    }

    private static String valueOf(Sku sku, String key) {
        for (SkuAttribute attribute : sku.getAttributes()) {
            if (key.equals(attribute.getKey())) {
                return attribute.getValue();
            }
        }
        return null;
    }

    private TextView valueButton(String value) {
        TextView button = new TextView(getContext());
        button.setText(value);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        button.setPadding(dp(14), dp(6), dp(14), dp(6));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, shape(Color.rgb(0xFF, 0xEE, 0xEE), Color.rgb(0xE6, 0x3C, 0x3C)));
        background.addState(new int[]{-android.R.attr.state_enabled}, shape(Color.rgb(0xF7, 0xF7, 0xF7), Color.rgb(0xF7, 0xF7, 0xF7)));
        background.addState(new int[0], shape(Color.rgb(0xF2, 0xF2, 0xF2), Color.rgb(0xF2, 0xF2, 0xF2)));
        button.setBackground(background);
        button.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {-android.R.attr.state_enabled}, {}},
                new int[]{Color.rgb(0xE6, 0x3C, 0x3C), Color.rgb(0xBB, 0xBB, 0xBB), Color.rgb(0x33, 0x33, 0x33)}));
        return button;
    }

    private GradientDrawable shape(int fill, int stroke) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fill);
        shape.setStroke(dp(1), stroke);
        shape.setCornerRadius(dp(4));
        return shape;
    }

    private int dp(float value) {
        return (int) (value * density);
    }
}
