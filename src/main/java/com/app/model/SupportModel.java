package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A support contact from the login reply's support_data. The list is only stored, so it
 * declares no fields.
 */
public class SupportModel extends AppBaseModel {
}
