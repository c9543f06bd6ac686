package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A category entry of CategoryResponseModel. Nothing reads its fields, so it declares none.
 */
public class ComonModel extends AppBaseModel {
}
