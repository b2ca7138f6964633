package com.solberix.apptuse.pojo;

import java.util.List;

/**
 * One tweet of the timeline: its creation time as the API gives it, text, links and id.
 */
public class Tweets {

    String created_At;
    String tweetText;
    List<TweetUrl> listurl;
    String id;

    public Tweets(String created_At, String tweetText, List<TweetUrl> listurl, String id) {
        this.created_At = created_At;
        this.tweetText = tweetText;
        this.listurl = listurl;
        this.id = id;
    }

    public String getCreated_At() {
        return created_At;
    }

    public String getTweetText() {
        return tweetText;
    }

    public List<TweetUrl> getListurl() {
        return listurl;
    }

    public String getId() {
        return id;
    }
}
