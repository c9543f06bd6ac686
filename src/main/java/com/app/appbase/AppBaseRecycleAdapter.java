package com.app.appbase;

import com.base.BaseRecycleAdapter;

/**
 * The app's base for list adapters; all behaviour is in BaseRecycleAdapter.
 */
public abstract class AppBaseRecycleAdapter extends BaseRecycleAdapter {
}
