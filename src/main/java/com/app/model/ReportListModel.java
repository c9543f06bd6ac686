package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * An entry of ReportListResponeModel. Nothing reads its fields, so it declares none.
 */
public class ReportListModel extends AppBaseModel {
}
