package com.solberix.apptuse.pojo;

/**
 * One link of a tweet: the short url in the text, the full url and the text to show for it.
 */
public class TweetUrl {

    String url;
    String expanded_url;
    String display_url;

    public TweetUrl(String url, String expanded_url, String display_url) {
        this.url = url;
        this.expanded_url = expanded_url;
        this.display_url = display_url;
    }

    public String getUrl() {
        return url;
    }

    public String getExpanded_url() {
        return expanded_url;
    }

    public String getDisplay_url() {
        return display_url;
    }
}
