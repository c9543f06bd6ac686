package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * One number cell of a bet grid: the number and the amount typed for it. The amount starts as "",
 * so getValue never returns null.
 */
public class NumberModel extends AppBaseModel {

    private String number;
    private String value = "";

    public String getNumber() {
        return getValidString(number);
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getValue() {
        // Guards against setValue(null) or parsing writing null over the "" default, so callers
        // can call trim or isEmpty directly.
        return value == null ? "" : value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The amount as an integer, or null when the cell is blank or holds no whole number.
     */
    public Integer getValuesInt() {
        return toInt(getValue());
    }

    /**
     * The text as an integer, or null when it is blank or holds no whole number (e.g. a bet row's
     * amount typed by hand).
     */
    public static Integer toInt(String value) {
        // Trimmed first, so " 25 " gives 25. "", "abc", "2.5" and "99999999999" (past int range)
        // all give null instead of throwing.
        String text = value == null ? "" : value.trim();
        if (text.isEmpty()) {
            return null;
        }
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
