package com.app.appbase;

/**
 * Base of the WebRequest request models. WebRequest sends each non-null, non-static field of the
 * subclass as one form field, so this class declares no fields of its own.
 */
public class AppBaseRequestModel {
}
