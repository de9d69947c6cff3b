/*
 * Formats TextViews either by joining three strings and colouring only the middle one, or by
 * shrinking the tail of a price string. Each colour method builds s + s1 + s2, puts a foreground
 * colour span over the characters of s1 and sets the result on the view. The colour methods differ
 * only in the colour they use.
 */
package com.dallario.www.widget;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

public class HighLight {
   public void setBlack(TextView textView, String s, String s1, String s2) {
        SpannableString high = null;
        high = new SpannableString(s + s1 + s2);
        // The span runs from s.length() to (s + s1).length(). For s = "Total ", s1 = "12" and s2 =
        // " items", it covers indices 6 to 8, which is "12". An empty s1 colours nothing, and a
        // null s throws when its length is read.
        high.setSpan(new ForegroundColorSpan(Color.BLACK), s.length(), (s + s1).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(high);
    }

    public void setRED(TextView textView, String s, String s1, String s2) {
        SpannableString high = null;
        high = new SpannableString(s + s1 + s2);
        // Hex colours are parsed by Color.parseColor on every call rather than stored.
        high.setSpan(new ForegroundColorSpan(Color.parseColor("#FB0000")), s.length(), (s + s1).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(high);
    }


    public void setYellow(TextView textView, String s, String s1, String s2) {
        SpannableString high = null;
        high = new SpannableString(s + s1 + s2);
        high.setSpan(new ForegroundColorSpan(Color.YELLOW), s.length(), (s + s1).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(high);
    }

    public void setBankColor(TextView textView, String s, String s1, String s2) {
        SpannableString high = null;
        high = new SpannableString(s + s1 + s2);
        high.setSpan(new ForegroundColorSpan(Color.parseColor("#DD5353")), s.length(), (s + s1).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(high);
    }

    public void setAlreadyColor(TextView textView, String s, String s1, String s2) {
        SpannableString high = null;
        high = new SpannableString(s + s1 + s2);
        high.setSpan(new ForegroundColorSpan(Color.parseColor("#ee2121")), s.length(), (s + s1).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(high);
    }

    public void setCommentColor(TextView textView, String s, String s1, String s2) {
        SpannableString high = null;
        high = new SpannableString(s + s1 + s2);
        high.setSpan(new ForegroundColorSpan(Color.parseColor("#0065FD")), s.length(), (s + s1).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(high);
    }

    public void setBargainTv(TextView textView, String s, String s1, String s2) {
        SpannableString high = null;
        high = new SpannableString(s + s1 + s2);
        high.setSpan(new ForegroundColorSpan(Color.parseColor("#FB0000")), s.length(), (s + s1).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(high);
    }

    //  价格设置比例
    public void setGoodsBuyTv(TextView textView, String s) {
        SpannableString high = new SpannableString(s);
        // Index 4 is fixed: the first four characters keep full size and the rest is drawn at 80%,
        // so "Buy 25.00" shrinks only "25.00". A string shorter than four characters makes setSpan
        // throw.
        high.setSpan(new RelativeSizeSpan(0.8f), 4, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(high);
    }
}
