package com.ralrolor.hotline.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 *  Class for providing loader for retrieving single object from database asynchronously
 *
 */

public abstract class SingleResultLoader<T> extends AsyncTaskLoader<T>{
	
	private T data;
	
	public SingleResultLoader(Context context) {
		super(context);
	}
		
	@Override
	public void deliverResult(T data) {
		if (isReset()) {
			// An async query came in while the loader is stopped.
			// We don't need the result.
			this.data = null;
		} else {
			this.data = data;
			if (isStarted()) {
				// If the Loader is in a started state, have the
				// superclass deliver the results to the client.
				super.deliverResult(data);
			}
		}
	}
	
	protected abstract T getData();

	@Override
	public T loadInBackground() {
		return getData();		
	}
	
	@Override
	public void onCanceled(T data) {
		this.data = null;
	}	
	
	@Override
	protected void onReset() {
		super.onReset();
		
		// Ensure the loader is stopped
		onStopLoading();
		// At this point we can release the resources associated with
		// 'data'
		data = null;
	}
	
	@Override
	protected void onStartLoading() {
		if (data != null) {
			// Deliver any previously loaded data immediately
			deliverResult(data);
		}
		
		// A null result counts as nothing cached, so a loader whose data stays null reloads on
		// every start.
		if (takeContentChanged() || data == null) {
			// If the content changed or nothing is cached yet,
			// force a new load.
			forceLoad();
		}
	}
	
	@Override
	protected void onStopLoading() {
		// Attempt to cancel the current load task if possible.
		cancelLoad();
	}
}
