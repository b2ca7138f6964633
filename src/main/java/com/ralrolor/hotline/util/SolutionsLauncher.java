/*
 * Builder that opens the article list screen, or another chosen activity class, after storing any
 * filter tags in HotlineSettings. Tags collect through addFilterTags and are written only when
 * launch runs, so every setter must be called before launch.
 */
package com.ralrolor.hotline.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralrolor.hotline.activity.ArticleListActivity;
import com.ralrolor.hotline.common.HotlineSettings;

import java.util.ArrayList;

import org.json.JSONArray;

public class SolutionsLauncher {
    private final Context context;

    private final HotlineSettings settings;
    private ArrayList<String> filterTags = new ArrayList<String>();
    private Class activityClass = ArticleListActivity.class;

    public SolutionsLauncher(final Context context) {
        this.context = context;
        this.settings = HotlineSettings.getInstance(context);
    }

    /**
     * Returns null, not an empty JSONArray, for a null or empty list.
     */
    public static JSONArray toJsonArray(Context context, ArrayList<String> elements) {
        return elements == null || elements.size() == 0 ? null : new JSONArray(elements);
    }

    public SolutionsLauncher setActivityClass(Class customClass) {
        this.activityClass = customClass;
        return this;
    }

    public SolutionsLauncher addFilterTags(final ArrayList<String> tags) {
        if (tags != null && tags.size() > 0) {
            for (String tag: tags) {
                // Whitespace-only tags are dropped, but kept tags are stored untrimmed and
                // compared exactly, so " a" and "a" both stay.
                if (!tag.trim().isEmpty() && !filterTags.contains(tag)) {
                    filterTags.add(tag);
                }
            }
        }
        return this;
    }

    public Class getActivityClass() {
        return activityClass;
    }

    public void launch() {
        final Intent intent = new Intent(context, getActivityClass());
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (filterTags.size() > 0) {
            settings.putJsonArray("CONFIG_TAGS_FOR_FILTERED_SOLUTIONS", toJsonArray(context, filterTags));
        } else {
            // Clearing the key keeps tags from an earlier launch from carrying over.
            settings.remove("CONFIG_TAGS_FOR_FILTERED_SOLUTIONS");
        }

        context.startActivity(intent);
    }
}
