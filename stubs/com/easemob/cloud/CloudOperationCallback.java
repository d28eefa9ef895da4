// Replacement for the chat SDK, written from the app's calls.
package com.easemob.cloud;

public interface CloudOperationCallback {
	void onProgress(int progress);

	void onError(String error);

	void onSuccess(String result);
}
