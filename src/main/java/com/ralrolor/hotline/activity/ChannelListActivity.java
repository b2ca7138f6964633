/*
 * Lists support channels from ChannelListLoader and opens ConversationDetailActivity for the one
 * tapped. onCreate registers a local broadcast receiver for the channel and message update
 * actions, starts loader 0, and asks the service to fetch channels and messages. Each broadcast
 * restarts the loader. onLoadFinished either forwards straight to the only channel and finishes,
 * or replaces the unread-count map and then the rows. getView reads that map, so the map is set
 * before the rows are added.
 */
package com.ralrolor.hotline.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrolor.hotline.R;
import com.ralrolor.hotline.beans.Channel;
import com.ralrolor.hotline.common.BroadcastUtils;
import com.ralrolor.hotline.common.CommonUtils;
import com.ralrolor.hotline.loader.ChannelListLoader;
import com.ralrolor.hotline.service.helper.MessageServiceHelper;
import com.ralrolor.hotline.service.message.FetchChannelsRequest;
import com.ralrolor.hotline.service.message.FetchMessagesRequest;
import com.tordemex.konotor.model.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The visible support channels, newest conversation first, each with its last message and its
 * number of unread agent messages. Reloads when channels or messages are updated. With a single
 * channel the conversation opens directly.
 */
public class ChannelListActivity extends ActionBarActivity implements LoaderManager.LoaderCallbacks<List<Channel>> {

	private ArrayAdapter<Channel> adapter;
	/**
	 * Maps channel id to unread count and is replaced whole on each load. A channel missing from
	 * the map shows no badge.
	 */
	private Map<String, Integer> unreadCounts = new HashMap<String, Integer>();

	/**
	 * Either update action restarts the loader, so rows and badges are rebuilt from the loader's
	 * fresh result.
	 */
	private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			getSupportLoaderManager().restartLoader(0, null, ChannelListActivity.this);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotline_activity_list);
		ActionBar actionBar = CommonUtils.setupToolbarActionBar(this);
		if (actionBar != null) {
			actionBar.setTitle(R.string.hotline_title_chat);
		}
		adapter = new ArrayAdapter<Channel>(this, R.layout.hotline_listitem_channel, R.id.hotline_channel_name) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				Channel channel = getItem(position);
				// May be null, or carry null text; in either case the line is left empty.
				Message last = channel.getLatestOrWelcomeMessage();
				((TextView) view.findViewById(R.id.hotline_channel_name)).setText(channel.getName());
				((TextView) view.findViewById(R.id.hotline_channel_last_message)).setText(last == null
						|| last.getText() == null ? "" : last.getText());
				Integer unread = unreadCounts.get(channel.getId());
				TextView badge = (TextView) view.findViewById(R.id.hotline_channel_unread);
				badge.setText(String.valueOf(unread));
				// A missing or zero count hides the badge, while 3, for example, shows "3".
				// INVISIBLE rather than GONE keeps the row's layout the same either way.
				badge.setVisibility(unread == null || unread == 0 ? View.INVISIBLE : View.VISIBLE);
				return view;
			}
		};
		ListView list = (ListView) findViewById(R.id.hotline_list);
		list.setEmptyView(findViewById(R.id.hotline_empty));
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openConversation(adapter.getItem(position));
			}
		});
		IntentFilter filter = new IntentFilter("com.ralrolor.hotline.actions.ChannelsUpdatedAction");
		filter.addAction("com.ralrolor.hotline.actions.MessagesUpdatedAction");
		// Registered with the app-local broadcast manager and removed again in onDestroy.
		BroadcastUtils.getLocalBroadcastManager(this).registerReceiver(updateReceiver, filter);
		getSupportLoaderManager().initLoader(0, null, this);
		MessageServiceHelper.send(this, new FetchChannelsRequest());
		MessageServiceHelper.startFetchMessages(this, new FetchMessagesRequest());
	}

	@Override
	protected void onDestroy() {
		BroadcastUtils.getLocalBroadcastManager(this).unregisterReceiver(updateReceiver);
		super.onDestroy();
	}

	private void openConversation(Channel channel) {
		Intent intent = new Intent(this, ConversationDetailActivity.class);
		intent.putExtra(ConversationDetailActivity.EXTRA_CHANNEL_ID, channel.getId());
		startActivity(intent);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Loader<List<Channel>> onCreateLoader(int id, Bundle args) {
		return new ChannelListLoader(this);
	}

	@Override
	public void onLoadFinished(Loader<List<Channel>> loader, List<Channel> channels) {
		// Ignores loads that finish after finish(), for example a broadcast after the one-channel
		// redirect, so a second conversation screen is not started.
		if (isFinishing()) {
			return;
		}
		// With exactly one channel the list is skipped: the conversation opens and this screen
		// closes. With zero channels the empty view shows.
		if (channels.size() == 1) {
			openConversation(channels.get(0));
			finish();
			return;
		}
		// The cast holds because onCreateLoader only ever returns a ChannelListLoader.
		Map<String, Integer> counts = ((ChannelListLoader) loader).getUnreadCounts();
		// Takes a copy, so the adapter's map is not the loader's own map.
		unreadCounts = counts == null ? new HashMap<String, Integer>() : new HashMap<String, Integer>(counts);
		adapter.clear();
		adapter.addAll(channels);
	}

	@Override
	public void onLoaderReset(Loader<List<Channel>> loader) {
	}
}
