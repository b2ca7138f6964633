/*
 * Looks up each part of a message row once by its id in the inflated row layout and keeps it for
 * reuse. The adapter stores one in each row's tag and reads the parts back through the getters.
 * Besides the lookups, the constructor attaches the row's voice play button to its progress bar.
 */
package com.ralrolor.hotline.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordemex.konotor.layout.MediaProgressBar;
import com.ralrolor.hotline.R;

/**
 * One instance belongs to one inflated row view. The references stay fixed for the life of that
 * view, while their content and visibility change each time the row is rebound.
 */
class MessageViewHolder {

    private final RelativeLayout messageRoot;
    private final RelativeLayout messageWrapper;
    private final ImageView avatarView;
    private final TextView nameText;
    private final TextView messageText;
    private final ImageView messageImage;
    private final TextView deeplinkButton;
    private final TextView timeText;
    private final ImageView uploadStatusView;

    private final ImageView voicePlayButton;
    private final TextView voiceDurationText;
    private final MediaProgressBar voiceProgressBar;

    /**
     * Each casting lookup expects the layout's views to be of these types. The voice progress bar
     * is used right after its lookup, so the layout must contain it.
     */
    public MessageViewHolder(View itemView) {
        messageRoot = (RelativeLayout) itemView.findViewById(R.id.hotline_message_root);
        messageWrapper = (RelativeLayout) itemView.findViewById(R.id.hotline_message_message_wrapper);
        avatarView = (ImageView) itemView.findViewById(R.id.hotline_message_avatar);
        nameText = (TextView) itemView.findViewById(R.id.hotline_message_name);
        messageText = (TextView) itemView.findViewById(R.id.hotline_message_text);
        messageImage = (ImageView) itemView.findViewById(R.id.hotline_message_image);
        deeplinkButton = (TextView) itemView.findViewById(R.id.hotline_message_deeplink_button);
        timeText = (TextView) itemView.findViewById(R.id.hotline_message_time);
        uploadStatusView = (ImageView) itemView.findViewById(R.id.hotline_message_upload_status);
        voicePlayButton = (ImageView) itemView.findViewById(R.id.hotline_message_voice_play_button);
        voiceDurationText = (TextView) itemView.findViewById(R.id.hotline_message_voice_duration);
        voiceProgressBar = (MediaProgressBar) itemView.findViewById(R.id.hotline_message_voice_play_progress);
        // Gives the progress bar its own row's play button, so the two stay paired when the row is
        // recycled for another message.
        voiceProgressBar.playButton = voicePlayButton;
    }

    public RelativeLayout getMessageWrapper() {
        return messageWrapper;
    }

    public ImageView getAvatarView() {
        return avatarView;
    }

    public TextView getNameText() {
        return nameText;
    }

    public TextView getMessageText() {
        return messageText;
    }

    public ImageView getMessageImage() {
        return messageImage;
    }

    /**
     * A TextView used as a button. The adapter sets its label, its visibility and its click
     * listener.
     */
    public TextView getDeeplinkButton() {
        return deeplinkButton;
    }

    public TextView getTimeText() {
        return timeText;
    }

    public ImageView getUploadStatusView() {
        return uploadStatusView;
    }

    public ImageView getVoicePlayButton() {
        return voicePlayButton;
    }

    public TextView getVoiceDurationText() {
        return voiceDurationText;
    }

    /**
     * The adapter hands this bar to AudioPlayListener. It also sets the bar's activity and turns
     * seeking on or off depending on which message is playing.
     */
    public MediaProgressBar getVoiceProgressBar() {
        return voiceProgressBar;
    }

    public RelativeLayout getMessageRoot() {
        return messageRoot;
    }
}
