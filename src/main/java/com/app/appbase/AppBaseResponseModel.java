package com.app.appbase;

import com.obvavo.retrofitwrapper.WebServiceBaseResponseModel;

/**
 * The app's base for WebRequest response models; all envelope logic lives in
 * WebServiceBaseResponseModel.
 */
public class AppBaseResponseModel extends WebServiceBaseResponseModel {
}
