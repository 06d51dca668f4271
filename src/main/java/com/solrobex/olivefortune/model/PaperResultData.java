/*
 * Wrapper whose paper key holds the questionnaire, so Gson unwraps it into a PaperEx.
 */
package com.solrobex.olivefortune.model;

import com.google.gson.annotations.SerializedName;

public class PaperResultData {

    @SerializedName("paper")
    public PaperEx paperEx;
}
