package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A notification entry passed to UserPrefs listeners. Nothing reads its fields, so it
 * declares none.
 */
public class NotificationModel extends AppBaseModel {
}
