/*
 * Binds a list of chat messages to list rows, one row layout for every kind of message. The
 * constructor reads settings, theme attributes and resources once, and getView then styles each
 * row as a user or agent bubble and fills it by message type: text, HTML, voice, picture or a
 * fallback. Rows are recycled through a MessageViewHolder kept in the view tag. Images go through
 * a shared ImageLoader on the UI thread. audioStatusMap is handed to each AudioPlayListener, and
 * getView reads it to tell which voice messages count as played.
 */
package com.ralrolor.hotline.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordemex.konotor.asynctask.AttachmentFileResolver;
import com.tordemex.konotor.asynctask.image.BitmapCache;
import com.tordemex.konotor.asynctask.image.ImageLoader;
import com.tordemex.konotor.common.CommonUtils;
import com.tordemex.konotor.common.SdkInitializer;
import com.tordemex.konotor.listener.AudioPlayListener;
import com.tordemex.konotor.model.Message;
import com.ralrolor.hotline.R;
import com.ralrolor.hotline.activity.ArticleDetailActivity;
import com.ralrolor.hotline.activity.PictureAttachmentActivity;
import com.ralrolor.hotline.common.HotlineSettings;
import com.ralrolor.hotline.common.ViewStyler;
import com.ralrolor.hotline.util.HashUtils;
import com.ralrolor.hotline.util.HotlineLog;
import com.ralrolor.hotline.util.ScreenUtils;
import com.ralrolor.hotline.util.StringUtils;
import com.ralrolor.hotline.util.ThemeUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class MessageAdapter extends BaseAdapter {

    final Context context;
    private final LayoutInflater inflater;
    private final List<Message> messages;
    private final String agentName;
    private Activity activity;
    private final boolean agentAvatarEnabled;
    private int avatarIconRes;
    private Drawable appIcon;
    private final int rightBubbleRes;
    private final int leftBubbleRes;
    private final int bubbleMargin;
    private final HotlineSettings config;
    /**
     * Keyed by message alias. getView only checks whether a key is present, and the map is passed
     * into every AudioPlayListener it creates.
     */
    private Map<String, String> audioStatusMap = new HashMap<String, String>();
    ImageLoader imageLoader;

    private final String deeplinkLabel;
    private final String deeplinkArticleLabel;


    /**
     * Read from the settings in the constructor and not used again in the code shown here.
     */
    private String appKey = null;
    private Drawable pendingDrawable = null;
    private Drawable sentDrawable = null;

    public static final String TAG = MessageAdapter.class.getName();

    public MessageAdapter(Context context, List<Message> messages, Activity activity) {
        this.context = context;
        this.messages = messages;
        this.inflater = LayoutInflater.from(context);
        this.config = HotlineSettings.getInstance(context.getApplicationContext());
        this.agentAvatarEnabled = config.isAgentAvatarEnabled();
        this.activity = activity;
        this.appKey = config.getAppKey();

        // The bitmap cache and image loader are built on the application context rather than the
        // Activity.
        Context applicationContext = context.getApplicationContext();
        BitmapCache cache = new BitmapCache(applicationContext, "k_cache");
        cache.setCacheSize(applicationContext, 0.1f);

        imageLoader = new ImageLoader(applicationContext, 300);
        imageLoader.setCache(cache);
        imageLoader.setPlaceholder(R.drawable.hotline_ic_image_loading_placeholder);

        // The avatar falls back in two steps: first a drawable from the hotlineAvatarIcon theme
        // attribute, then the app's own launcher icon if that attribute gives no id above zero. If
        // the icon lookup fails, the error is only logged and appIcon stays null.
        if (this.agentAvatarEnabled) {
            this.avatarIconRes = ThemeUtils.resolveResourceId(context, R.attr.hotlineAvatarIcon, false);
            if (avatarIconRes <= 0) {
                try {
                    this.appIcon = context.getPackageManager().getApplicationIcon(
                            context.getPackageName());
                } catch (PackageManager.NameNotFoundException e) {
                    CommonUtils.logException(e);
                }
            }
        }

        this.leftBubbleRes = ThemeUtils.getAttrResourceId(context, R.attr.hotlineChatBubbleLeft);
        this.rightBubbleRes = ThemeUtils.getAttrResourceId(context, R.attr.hotlineChatBubbleRight);
        // Inset applied to each bubble on one side. For example, on a screen 1080 px wide this is
        // 1080 / 8 = 135 px.
        this.bubbleMargin = ScreenUtils.getScreenWidth(context) / 8;

        Resources res = context.getResources();
        this.sentDrawable = res.getDrawable(R.drawable.hotline_ic_message_status_sent);
        this.pendingDrawable = res.getDrawable(R.drawable.hotline_ic_message_status_pending);

        this.agentName = getAgentName(context);

        deeplinkLabel = res.getString(R.string.hotline_label_deeplink);
        deeplinkArticleLabel = res.getString(R.string.hotline_label_deeplink_article);
    }

    /**
     * A positive article id takes priority: it opens ArticleDetailActivity and ignores any action
     * URL. Otherwise the action URL is opened with ACTION_VIEW, and the marketing and conversation
     * ids go along as extras. Any exception, such as having no app to handle the link, is logged
     * and swallowed.
     */
    private static void openMessageAction(Context context, Message message) {
        try {
            long articleId = message.getArticleId();
            if (articleId > 0) {
                Intent intent = new Intent(context, ArticleDetailActivity.class);
                intent.putExtra("article_id", articleId);
                context.startActivity(intent);
            } else {
                Uri deepLinkUri = Uri.parse(message.getMessageActionUrl());
                if (deepLinkUri != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(deepLinkUri);
                    intent.putExtra("konotor_marketing_id", message.getMarketingId());
                    intent.putExtra("kon_conv_id", message.getHostConversationId());
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }


    /**
     * Two passes run. The first adds every standard Linkify link kind. The second runs only when
     * both the configured pattern and the replacement are non-empty, and Linkify puts the
     * replacement in front of each match as the link's scheme.
     */
    private void linkifyText(TextView view) {
        Linkify.addLinks(view, Linkify.ALL);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        String linkPattern = config.getLinkPattern();
        String linkReplacement = config.getLinkReplacement();
        if (!StringUtils.isEmpty(linkPattern) && !StringUtils.isEmpty(linkReplacement)) {
            Pattern pattern = Pattern.compile(linkPattern);
            Linkify.addLinks(view, pattern, linkReplacement);
        }
    }

    /**
     * Uses the hotline_label_agent_name string, or "Support" when that string is empty.
     */
    private static String getAgentName(Context context) {
        String agentName = context.getString(R.string.hotline_label_agent_name);
        if (TextUtils.isEmpty(agentName)) {
            agentName = "Support";
        }

        return agentName;
    }

    /**
     * An upload state of 1 shows the sent icon and 0 shows the pending icon. Any other value
     * returns null, which clears the status image.
     */
    private Drawable getUploadStatusDrawable(int uploadState) {
        if (uploadState == 1) {
            return sentDrawable;
        } else if (uploadState == 0) {
            return pendingDrawable;
        }
        return null;
    }

    /**
     * Picks the label for the deeplink button. Article messages always use the article label.
     * Other messages use their own action label, or the generic deeplink label when theirs is
     * empty. The click listener captures this row's message, so a recycled row gets a fresh
     * listener each time it is bound.
     */
    public void bindDeeplink(final Context context, MessageViewHolder holder, final Message message) {
        holder.getDeeplinkButton().setVisibility(View.VISIBLE);
        String label;
        if (message.getArticleId() > 0) {
            label = deeplinkArticleLabel;
        } else {
            label = message.getMessageActionLabel();
            if (StringUtils.isEmpty(label)) {
                label = deeplinkLabel;
            }
        }

        holder.getDeeplinkButton().setText(label);
        holder.getDeeplinkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMessageAction(context, message);
            }
        });
    }

    /**
     * Posts the work to the UI thread of the Activity given in the constructor, so it depends on
     * that Activity being non-null. The image view is made visible before loading starts.
     */
    public void loadImage(final String imgURL, final ImageView imageView) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageView.setVisibility(View.VISIBLE);
                imageLoader.load(imgURL, imageView);
            }
        });

    }

    @Override
    public int getCount() {
        // Gives 0 both when the list is null and when it is empty.
        return messages != null && messages.size() > 0 ? messages.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return getMessage(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids follow the position rather than the message.
        return i;
    }

    /**
     * Any exception while binding is logged and the view is still returned, so a failing row may
     * show partly bound or stale content.
     */
    @Override
    public View getView(final int position, final View view, ViewGroup viewGroup) {
        View itemView = view;
        try {
            final Message message = getMessage(position);
            final String alias = message.getAlias();
            final int messageType = message.getMessageType();
            final long createdMillis = message.getCreatedMillis();
            final boolean isRead = message.isRead();
            final String hostConvId = Long.toString(message.getHostConversationId());
            boolean played = isRead;
            // Voice messages played during this session count as played
            if (audioStatusMap.containsKey(alias)) {
                played = true;
            }
            final MessageViewHolder holder;
            // A new view is inflated only when none is offered for reuse. A reused view already
            // carries its holder in its tag.
            if (itemView == null) {
                itemView = inflater.inflate(R.layout.hotline_listitem_message, viewGroup, false);
                holder = new MessageViewHolder(itemView);
                itemView.setTag(holder);
            } else {
                holder = (MessageViewHolder) itemView.getTag();
            }

            boolean fromUser = !message.isAgentMessage();
            // User messages use the right bubble, right gravity and the upload status icon, with
            // no avatar or name. Agent messages use the left bubble, left gravity and the agent
            // name, and show an avatar only when that option is on. User rows pass bubbleMargin as
            // the first margin value and agent rows as the second, so the two kinds are inset from
            // opposite sides.
            if (fromUser) {
                holder.getMessageWrapper().setBackgroundResource(rightBubbleRes);
                holder.getMessageRoot().setGravity(Gravity.RIGHT);
                holder.getAvatarView().setVisibility(View.GONE);
                holder.getNameText().setVisibility(View.GONE);

                holder.getUploadStatusView().setVisibility(View.VISIBLE);
                holder.getUploadStatusView().setImageDrawable(getUploadStatusDrawable(message.getUploadState()));

                ViewStyler.setMargins(holder.getMessageRoot(), bubbleMargin, 0);
                ViewStyler.applyTextAppearance(context, holder.getMessageText(), R.attr.hotlineUserMessageTextAppearance);
                ViewStyler.applyTextAppearance(context, holder.getTimeText(), R.attr.hotlineUserMessageTimeTextAppearance);
            } else {
                holder.getMessageWrapper().setBackgroundResource(leftBubbleRes);
                holder.getMessageRoot().setGravity(Gravity.LEFT);
                holder.getNameText().setVisibility(View.VISIBLE);
                holder.getUploadStatusView().setVisibility(View.GONE);

                holder.getNameText().setText(this.agentName);
                ViewStyler.setMargins(holder.getMessageRoot(), 0, bubbleMargin);
                ViewStyler.applyTextAppearance(context, holder.getMessageText(), R.attr.hotlineAgentMessageTextAppearance);
                ViewStyler.applyTextAppearance(context, holder.getTimeText(), R.attr.hotlineAgentMessageTimeTextAppearance);

                if (this.agentAvatarEnabled) {
                    holder.getAvatarView().setVisibility(View.VISIBLE);
                    if (avatarIconRes > 0) {
                        holder.getAvatarView().setImageResource(avatarIconRes);
                    } else if (appIcon != null) {
                        holder.getAvatarView().setImageDrawable(appIcon);
                    }
                } else {
                    holder.getAvatarView().setVisibility(View.GONE);
                }
            }

            // Types 3 and 5 share the picture branch. Type 4 is tested before the voice and
            // picture branches, so it is rendered as HTML. Any type not matched falls through to
            // the final else.
            final boolean isTextType = (messageType == 1);
            final boolean isVoiceType = (messageType == 2);
            final boolean isPictureType = ((messageType == 3) || (messageType == 5));
            boolean isHtmlType = (messageType == 4);
            final boolean isUnknownType = !(isTextType || isVoiceType || isPictureType);

            boolean hasBinaryUrl = (message.getBinaryUrl() != null);
            boolean hasMsgActionUrl = (message.getMessageActionUrl() != null);
            boolean hasArticleId = (message.getArticleId() > 0);

            // Either an action URL or a positive article id is enough to show the button.
            // bindDeeplink then decides what happens on click.
            if (hasMsgActionUrl || hasArticleId) {
                holder.getDeeplinkButton().setVisibility(View.VISIBLE);
                bindDeeplink(context, holder, message);
            } else {
                if (holder.getDeeplinkButton() != null) {
                    holder.getDeeplinkButton().setVisibility(View.GONE);
                }
            }

            // Every row starts from the same baseline: text and time shown, image and voice
            // controls hidden. Without this, a recycled row could keep another message type's
            // image or player.
            holder.getTimeText().setVisibility(View.VISIBLE);
            holder.getMessageText().setVisibility(View.VISIBLE);
            holder.getMessageImage().setVisibility(View.GONE);
            holder.getVoicePlayButton().setVisibility(View.GONE);
            holder.getVoiceProgressBar().setVisibility(View.GONE);
            holder.getVoiceDurationText().setVisibility(View.GONE);

            String messageText = message.getText();
            HotlineLog.logInfo(TAG, "Setting message for item " + position + " from DB >>> " + messageText);
            if (isTextType) {
                HotlineLog.logInfo(TAG, "Text Message Found @ " + position);
                holder.getMessageText().setText(messageText);
                linkifyText(holder.getMessageText());
            } else if (isHtmlType) {
                HotlineLog.logInfo(TAG, "HTML Message Found @ " + position);
                // The HTML is turned into styled spans, and LinkMovementMethod lets its links
                // respond to taps. Linkify is not run on this branch.
                Spanned htmltext = Html.fromHtml(messageText);
                holder.getMessageText().setText(htmltext);
                holder.getMessageText().setMovementMethod(LinkMovementMethod.getInstance());
            } else if (isVoiceType) {
                HotlineLog.logInfo(TAG, "Voice Message Found @ " + position);
                holder.getVoicePlayButton().setVisibility(View.VISIBLE);
                holder.getVoiceProgressBar().setVisibility(View.VISIBLE);
                holder.getVoiceDurationText().setVisibility(View.VISIBLE);
                holder.getMessageText().setVisibility(View.GONE);
                // The duration comes from getDurationInSecs and is formatted by
                // HashUtils.formatDuration.
                String durationString = HashUtils.formatDuration(message.getDurationInSecs());
                holder.getVoiceDurationText().setText(durationString);
                holder.getVoiceProgressBar().activity = activity;

                // Only the message whose alias matches the playing message alias can be seeked;
                // other rows push the thumb far off so it stays out of view.
                if (alias.equals(SdkInitializer.playingMessageAlias)) {
                    holder.getVoiceProgressBar().setThumbOffset(1);
                    holder.getVoiceProgressBar().enableSeek();
                } else {
                    holder.getVoiceProgressBar().disableSeek();
                    holder.getVoiceProgressBar().setThumbOffset(9999);
                }

                String voiceUrl = message.getBinaryUrl();
                // The audio file is found from the host conversation id and the message alias. Its
                // path and existence are only logged, and the listener gets the file whether or
                // not it exists yet.
                AttachmentFileResolver fileResolver = new AttachmentFileResolver(context, hostConvId);
                File audioFile = fileResolver.resolveFile(alias);
                HotlineLog.logInfo(TAG, "Audio file absolute path is "
                        + audioFile.getAbsolutePath());
                HotlineLog.logInfo(TAG, "Does audio file exist ? " + audioFile.exists());
                AudioPlayListener audioPlayListener = new AudioPlayListener(audioFile,
                        holder.getVoiceProgressBar(), context, message.getChannelId(),
                        alias, hostConvId, this.activity, null, null, this, holder.getVoicePlayButton(), message,audioStatusMap);
                // played is true if the message is marked read, or if its alias is already in
                // audioStatusMap.
                audioPlayListener.setPlayed(played);
                holder.getVoicePlayButton().setOnClickListener(audioPlayListener);

            } else if (isPictureType) {
                HotlineLog.logInfo(TAG, "Picture Message Found @ " + position);
                holder.getMessageImage().setVisibility(View.VISIBLE);
                // For pictures, the caption text is shown and linkified only when it is non-empty.
                if( StringUtils.isEmpty(messageText) ) {
                    holder.getMessageText().setVisibility(View.GONE);
                } else {
                    holder.getMessageText().setVisibility(View.VISIBLE);
                    holder.getMessageText().setText(messageText);
                    linkifyText(holder.getMessageText());
                    HotlineLog.logInfo(TAG, "Setting message for item " + position + " from DB " + messageText);
                }

                // Spaces are encoded as %20 before loading.
                final String picThumbnailUrl = message.getPicThumbUrl().replace(" ", "%20");
                final int picThumbnailHeight = message.getPicThumbHeight();
                final int picThumbnailWidth = message.getPicThumbWidth();

                final String picUrl = message.getPicUrl().replace(" ", "%20");
                final int picHeight = message.getPicHeight();
                final int picWidth = message.getPicWidth();

                // The thumbnail is preferred, and it needs a non-zero height and width plus a
                // non-empty URL. The full picture is the second choice under the same checks. For
                // example, a thumbnail with height 0 but a full picture of 800 x 600 with a URL
                // loads the full picture. If neither qualifies, the image is hidden and the text
                // is shown without linkify.
                if (picThumbnailHeight != 0 && picThumbnailWidth != 0
                        && !StringUtils.isEmpty(picThumbnailUrl)) {
                    loadImage(picThumbnailUrl, holder.getMessageImage());
                    HotlineLog.logInfo(TAG, "pic thumb showing");
                } else if (picHeight != 0 && picWidth != 0 && !StringUtils.isEmpty(picUrl)) {
                    loadImage(picUrl, holder.getMessageImage());
                    HotlineLog.logInfo(TAG, "pic showing");
                } else {
                    holder.getMessageImage().setVisibility(View.GONE);
                    holder.getMessageText().setVisibility(View.VISIBLE);
                    holder.getMessageText().setText(messageText);
                    HotlineLog.logInfo(TAG, "no pic or pic thumb");
                }

                holder.getMessageImage().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the full-size viewer. The full picture URL is passed when it is
                        // non-empty, otherwise the thumbnail URL. The NEW_TASK flag lets the
                        // activity start from whatever context the adapter holds.
                        Intent i = new Intent(context, PictureAttachmentActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (!StringUtils.isEmpty(picUrl)) {
                            i.putExtra("PICTURE_URL", picUrl);
                        } else {
                            i.putExtra("PICTURE_URL", picThumbnailUrl);
                        }
                        context.startActivity(i);
                    }
                });
            } else {
                HotlineLog.logInfo(TAG, "Unknown Type Message Found @ " + position);
                // An empty text on an unrecognised type is replaced by an upgrade notice, so the
                // bubble is never blank.
                if (TextUtils.isEmpty(messageText)) {
                    messageText = "Message cannot be displayed. Please upgrade your app to view this message";
                }
                holder.getMessageText().setText(messageText);
                linkifyText(holder.getMessageText());
                HotlineLog.logInfo(TAG, "Setting message for item " + position + " from DB " + messageText);
            }

            // A creation time of 100 ms or less, 0 for example, hides the timestamp instead of
            // formatting it.
            if (createdMillis > 100) {
                String timeText = HashUtils.formatTimestamp(createdMillis);
                holder.getTimeText().setText(timeText);
                holder.getTimeText().setVisibility(View.VISIBLE);
            } else {
                holder.getTimeText().setVisibility(View.GONE);
            }

        } catch (Exception e) {
            CommonUtils.logException(e);
        }
        return itemView;
    }

    /**
     * Returns null when the list is null or empty. Otherwise it indexes the list directly, so an
     * out-of-range position throws.
     */
    public Message getMessage(int location) {
        return messages != null && messages.size() > 0 ? messages.get(location) : null;
    }
}
