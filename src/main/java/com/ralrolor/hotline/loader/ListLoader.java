package com.ralrolor.hotline.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import java.util.List;

/**
 *  Class for providing loader for retrieving list of objects from database asynchronously
 *
 */

public abstract class ListLoader<T> extends AsyncTaskLoader{
	
	private List<T> data;
	
	public ListLoader(Context context) {
		super(context);
	}
	
	protected abstract List<T> fetchData();
	
	/**
	 * Runs fetchData on the calling thread.
	 */
	public List<T> getResult(){
		return fetchData();
	}
	
	@Override
	public void deliverResult(Object data) {
		setData((List<T>)data);
	}
	
	public void setData(List<T> data) {
		if (isReset()) {
			// An async query came in while the loader is stopped.
			// We don't need the result.
			clearList(data);
		} else {
			List<T> oldData = this.data;
			this.data = data;
			if (isStarted()) {
				// If the Loader is in a started state, have the
				// superclass deliver the results to the client.
				super.deliverResult(data);
			}
			
			// Invalidate the old data as we don't need it any
			// more.
			if (oldData != null && oldData != data && oldData.size() > 0) {
				clearList(oldData);
			}
		}
	}
	
	public void clearList(List<T> list) {
		if(list != null && list.size() > 0){
			list.clear();
		}
	}
	
	@Override
	public Object loadInBackground() {
		return getResult();
	}
	
	@Override
	public void onCanceled(Object data) {
		clearList((List<T>)data);
	}	
	
	@Override
	protected void onReset() {
		super.onReset();
		
		// Ensure the loader is stopped
		onStopLoading();
		// At this point we can release the resources associated with
		// 'data'
		if (data != null && data.size() > 0) {
			clearList(data);
		}
		data = null;
	}
	
	@Override
	protected void onStartLoading() {
		if (data != null) {
			// Deliver any previously loaded data immediately
			setData(data);
		}
		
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
