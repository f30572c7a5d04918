/*
 * Carries a feedback response and a description as two strings, fixed at construction since there
 * are no setters; the empty constructor leaves both null.
 */
package com.valbetix.app.dealbazar;

public class ModelFeedBack {

   private String FEEDBACK_RESPONSE;
   private String FEEDBACK_DESCRIPTION;

    public ModelFeedBack() {
    }

    public ModelFeedBack(String FEEDBACK_RESPONSE, String FEEDBACK_DESCRIPTION) {
        this.FEEDBACK_RESPONSE = FEEDBACK_RESPONSE;
        this.FEEDBACK_DESCRIPTION = FEEDBACK_DESCRIPTION;
    }

    public String getFEEDBACK_RESPONSE() {
        return FEEDBACK_RESPONSE;
    }

    public String getFEEDBACK_DESCRIPTION() {
        return FEEDBACK_DESCRIPTION;
    }
}
