package com.dallario.www.base;

/**
 * Base of the main screen's tab pages. A tab lives in a pager with its neighbours, so it is the
 * lazy base: its data and listeners load when the tab is first shown.
 */
public abstract class BaseTabFragment extends BaseLazyFragment {
}
