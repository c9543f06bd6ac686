package com.app.model.webresponsemodel;

/**
 * The plain envelope (status and message) as the response screens read it; it adds nothing to
 * com.app.appbase.AppBaseResponseModel.
 */
public class AppBaseResponseModel extends com.app.appbase.AppBaseResponseModel {
}
