package com.lee.pullrefresh.ui;

// Stands in for the pull-to-refresh listener (obfuscated name): a = pulled down, b = pulled up.
public interface i {
	void a(PullToRefreshBase refreshView);

	/**
	 * This stub never calls b, so a pull up does nothing; the library calls it when the list is
	 * pulled up from its end.
	 */
	void b(PullToRefreshBase refreshView);
}
