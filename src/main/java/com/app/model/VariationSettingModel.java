/*
 * Groups one VariationMaxMinModel per bet variation, so each variation carries its own min, max
 * and visibility values. Other code fills the groups through the setters and looks up a
 * variation's limits by calling its getter. No getter creates a default, so any variation that was
 * never set reads back as null.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class VariationSettingModel extends AppBaseModel {

    /**
     * All seventeen fields share one type, so adding a variation means a new field plus a matching
     * getter and setter pair.
     */
    private VariationMaxMinModel single;
    private VariationMaxMinModel jodi;
    private VariationMaxMinModel single_patti;
    private VariationMaxMinModel double_patti;
    private VariationMaxMinModel triple_patti;
    private VariationMaxMinModel half_sangam;
    private VariationMaxMinModel full_sangam;
    private VariationMaxMinModel red_bracket;
    private VariationMaxMinModel odd_even;
    private VariationMaxMinModel sp_moter;
    private VariationMaxMinModel dp_moter;
    private VariationMaxMinModel sp_dp_tp;
    private VariationMaxMinModel cp;
    private VariationMaxMinModel jodi_family;
    private VariationMaxMinModel panna_family;
    private VariationMaxMinModel digit_based_jodi;
    private VariationMaxMinModel digit_based_panna;

    /**
     * Returns the stored reference, not a copy, so changing the min or max on the result changes
     * what this settings object holds.
     */
    public VariationMaxMinModel getSingle() {
        return single;
    }

    /**
     * Replaces the reference outright; passing null clears the limits for that variation.
     */
    public void setSingle(VariationMaxMinModel single) {
        this.single = single;
    }

    public VariationMaxMinModel getJodi() {
        return jodi;
    }

    public void setJodi(VariationMaxMinModel jodi) {
        this.jodi = jodi;
    }

    public VariationMaxMinModel getSingle_patti() {
        return single_patti;
    }

    public void setSingle_patti(VariationMaxMinModel single_patti) {
        this.single_patti = single_patti;
    }

    public VariationMaxMinModel getDouble_patti() {
        return double_patti;
    }

    public void setDouble_patti(VariationMaxMinModel double_patti) {
        this.double_patti = double_patti;
    }

    public VariationMaxMinModel getTriple_patti() {
        return triple_patti;
    }

    public void setTriple_patti(VariationMaxMinModel triple_patti) {
        this.triple_patti = triple_patti;
    }

    /**
     * Null-check the result before reading limits, since half_sangam stays null until its setter
     * runs.
     */
    public VariationMaxMinModel getHalf_sangam() {
        return half_sangam;
    }

    public void setHalf_sangam(VariationMaxMinModel half_sangam) {
        this.half_sangam = half_sangam;
    }

    public VariationMaxMinModel getFull_sangam() {
        return full_sangam;
    }

    public void setFull_sangam(VariationMaxMinModel full_sangam) {
        this.full_sangam = full_sangam;
    }

    public VariationMaxMinModel getRed_bracket() {
        return red_bracket;
    }

    public void setRed_bracket(VariationMaxMinModel red_bracket) {
        this.red_bracket = red_bracket;
    }

    public VariationMaxMinModel getOdd_even() {
        return odd_even;
    }

    public void setOdd_even(VariationMaxMinModel odd_even) {
        this.odd_even = odd_even;
    }

    public VariationMaxMinModel getSp_moter() {
        return sp_moter;
    }

    public void setSp_moter(VariationMaxMinModel sp_moter) {
        this.sp_moter = sp_moter;
    }

    public VariationMaxMinModel getDp_moter() {
        return dp_moter;
    }

    public void setDp_moter(VariationMaxMinModel dp_moter) {
        this.dp_moter = dp_moter;
    }

    public VariationMaxMinModel getSp_dp_tp() {
        return sp_dp_tp;
    }

    public void setSp_dp_tp(VariationMaxMinModel sp_dp_tp) {
        this.sp_dp_tp = sp_dp_tp;
    }

    /**
     * cp follows the same pattern as every other variation: the raw reference goes in and the raw
     * reference comes out.
     */
    public VariationMaxMinModel getCp() {
        return cp;
    }

    public void setCp(VariationMaxMinModel cp) {
        this.cp = cp;
    }

    public VariationMaxMinModel getJodi_family() {
        return jodi_family;
    }

    public void setJodi_family(VariationMaxMinModel jodi_family) {
        this.jodi_family = jodi_family;
    }

    public VariationMaxMinModel getPanna_family() {
        return panna_family;
    }

    public void setPanna_family(VariationMaxMinModel panna_family) {
        this.panna_family = panna_family;
    }

    public VariationMaxMinModel getDigit_based_jodi() {
        return digit_based_jodi;
    }

    public void setDigit_based_jodi(VariationMaxMinModel digit_based_jodi) {
        this.digit_based_jodi = digit_based_jodi;
    }

    /**
     * Like the getters above, returns null when the field was never set, so callers reading getMin
     * or getMax must check first.
     */
    public VariationMaxMinModel getDigit_based_panna() {
        return digit_based_panna;
    }

    /**
     * As with the other setters, one VariationMaxMinModel instance passed to more than one setter
     * is shared between those variations.
     */
    public void setDigit_based_panna(VariationMaxMinModel digit_based_panna) {
        this.digit_based_panna = digit_based_panna;
    }

}
