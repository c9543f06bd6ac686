package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * An entry of AnimalInjectTypeResponseModel. Nothing reads its fields, so it declares none.
 */
public class AnimalInjectTypeModel extends AppBaseModel {
}
