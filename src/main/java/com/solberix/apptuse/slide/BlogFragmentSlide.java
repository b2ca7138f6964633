/*
 * Shows a blog's RSS feed as a list of posts, read from the network when a connection exists and
 * from the local database otherwise. onCreateView picks the path. Online, an AsyncTask downloads
 * and parses the feed into the nodelist and headernode fields. On the UI thread, parseXml then
 * turns those nodes into Blog objects, which are stored for offline use and passed to showData.
 * The channel title and description are kept in static fields, so a later instance shows the last
 * values at once, and the feed address and page title come from the fragment arguments.
 */
package com.solberix.apptuse.slide;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.solberix.apptuse.R;
import com.solberix.apptuse.UIApplication;
import com.solberix.apptuse.adapter.BlogPostAdapter;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.ga.GAnalytics;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.pojo.Blog;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.utils.Utils;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class BlogFragmentSlide extends Fragment {
    /**
     * Static, so every instance shares it; each download task copies it when the task object is
     * created, before execute.
     */
    public static String url;
    public static String tabtitle;
    /**
     * Holds the application context, set in onCreateView and used for the database helper, the
     * adapter and toasts.
     */
    static Context context;
    /**
     * Channel header text from the most recent parse; onCreateView shows these before any new
     * fetch finishes, and both start empty.
     */
    static String head_title = "";
    static String head_description = "";
    /**
     * Filled by the background parse with the feed's item and channel elements; if the download or
     * parse fails before reaching them they keep their earlier value, null at first.
     */
    NodeList nodelist;
    NodeList headernode;
    DatabaseHelper databaseHelper;
    private String appKeyGoogleAnalytics;
    private String appKeyFlurry = "";
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private PreferenceHelper preferenceHelper;
    TextView tvTitleTop, tvDescTop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Analytics keys come from stored preferences; the Flurry key opens the session in
        // onStart.
        preferenceHelper = new PreferenceHelper(getActivity());
        appKeyGoogleAnalytics = preferenceHelper.getPreference("android_ga_code");
        appKeyFlurry = preferenceHelper.getPreference("android_flurry_code");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any exception from the analytics libraries is swallowed so the screen still opens.
        try {
            GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
            GAnalytics.trackScreen("Blog Screen");
            FlurryAgent.onStartSession(getActivity(), appKeyFlurry);
            FlurryAgent.logEvent("Blog Screen");
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the sessions opened in onStart.
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
        FlurryAgent.onEndSession(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blog, container, false);
        context = getActivity().getApplicationContext();
        databaseHelper = DatabaseHelper.getInstance(context);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tvTitleTop = (TextView) view.findViewById(R.id.tvTitleTop);
        tvDescTop = (TextView) view.findViewById(R.id.tvDescTop);
        recyclerView.setHasFixedSize(true);
        // Shows the header kept from the last parse; parseXml replaces it when new feed data
        // arrives.
        tvTitleTop.setText(head_title);
        tvDescTop.setText(head_description);
        layoutManager = new LinearLayoutManager(context);
        Bundle bunblog = getArguments();
        // The arguments must carry "url"; getArguments() returning null here would throw. The
        // background task takes its own copy of the static url when it is started.
        url = bunblog.getString("url");
        tabtitle = bunblog.getString("title");
        recyclerView.setLayoutManager(layoutManager);
        ArrayList<Blog> blogList = new ArrayList<Blog>();
        // Online, the list fills only after the background task completes; offline, it fills here
        // from the database.
        if (Utils.isNetworkAvailable(context)) {
            getData();
        } else {
            // Offline: fall back to the cached posts
            Cursor res = databaseHelper.getBlogPost();
            // With nothing cached, no adapter is set and only a toast is shown.
            if (res.getCount() == 0) {
                Toast.makeText(context, R.string.nointernet, Toast.LENGTH_LONG).show();
            } else {
                // Column indices 1 to 7 map to name, description, creator, date, link, image and
                // category, and column 0 is not read, so this order must match the rows
                // getBlogPost returns.
                while (res.moveToNext()) {
                    Blog blog = new Blog();
                    blog.setName(res.getString(1));

                    blog.setDesc(res.getString(2));

                    blog.setCreator(res.getString(3));

                    blog.setPubDate(res.getString(4));

                    blog.setUrl(res.getString(5));

                    blog.setImageUrl(res.getString(6));

                    blog.setCategory(res.getString(7));

                    blogList.add(blog);
                }
                showData(blogList);
            }
        }

        // Puts the tab title from the arguments in the activity's title bar.
        SlidingActivity.setTvAppName(tabtitle);
        return view;
    }


    //Background task GetData Starts
    private void getData() {

        class GetData extends AsyncTask<Void, Void, String> {
            // Each task keeps its own feed address and loader, so a second blog page started
            // meanwhile neither changes the feed this one reads nor replaces its dialog.
            private final String feedUrl = BlogFragmentSlide.url;
            private AlertDialog pDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
                View v = getActivity().getLayoutInflater().inflate(R.layout.crow_loader, null);
                ProgressBar progBar = (ProgressBar) v.findViewById(R.id.pbloader);
                if (progBar.getIndeterminateDrawable() != null) {
                    progBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#51364d"), PorterDuff.Mode.SRC_IN);
                }
                TextView tv = (TextView) v.findViewById(R.id.tvAlertMessage);
                tv.setTypeface(FontStyle.regularFont);
                tv.setText(R.string.loadingmsg);
                // Not cancelable, so the user cannot close the loader before onPostExecute does.
                builder.setCancelable(false);
                builder.setView(v);
                builder.create();
                pDialog = builder.show();
                pDialog.show();
            }

            @Override
            protected void onPostExecute(String s) {
                // Runs on the UI thread, which parseXml needs because it updates the header
                // TextViews.
                super.onPostExecute(s);
                pDialog.dismiss();
                // If the download failed, headernode is null, parseXml's outer catch fires and an
                // empty list comes back, so showData sets an adapter with no posts.
                ArrayList<Blog> items = parseXml();
                // Parsed items are saved to the database so the offline path can show them later;
                // a failed fetch (no item list) keeps the stored posts.
                if (nodelist != null) databaseHelper.addBlogPost(items);

                showData(items);
            }

            @Override
            protected String doInBackground(Void... params) {
                try {

                    URL url = new URL(feedUrl);
                    DocumentBuilderFactory dbf = DocumentBuilderFactory
                            .newInstance();
                    // Do not resolve external entities from the remote feed
                    try {
                        // A parser lacking these features throws, which is ignored;
                        // entity-reference expansion is still switched off below.
                        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (ParserConfigurationException ignored) {
                    }
                    dbf.setExpandEntityReferences(false);
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    Document doc = db.parse(new InputSource(url.openStream()));
                    // Merges adjacent text nodes, so the first child that getNode reads holds a
                    // whole text value.
                    doc.getDocumentElement().normalize();
                    // Collects every item element at any depth, in document order; the factory is
                    // not namespace-aware, so prefixed names such as media:content are matched
                    // later as literal tag names.
                    nodelist = doc.getElementsByTagName("item");
                    headernode = doc.getElementsByTagName("channel");

                } catch (Exception e) {
                }
                return null;
            }
        }
        GetData gd = new GetData();
        gd.execute();
    }
    //Background task GetData ends


    //Show the data from xml to list view Starts
    public void showData(ArrayList<Blog> blog) {
        adapter = new BlogPostAdapter(blog, context);
        recyclerView.setAdapter(adapter);
    }
    //Show the data from xml to list view Ends


    //Parsing the XML Starts
    private ArrayList parseXml() {
        int temp;
        ArrayList<Blog> blogList = new ArrayList<Blog>();
        try {
            // Each channel element overwrites the static header, so with several channels the last
            // one wins.
            for (temp = 0; temp < headernode.getLength(); temp++) {
                Node nNode = headernode.item(temp);
                if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element eElement = (Element) nNode;
                    try {
                        head_title = getNode("title", eElement).trim();
                    } catch (Exception e) {
                        head_title = "";
                    }
                    try {
                        head_description = getNode("description", eElement).trim();
                    } catch (Exception e) {
                        head_description = "";
                    }
                    // Touches views, so parseXml must run on the UI thread.
                    tvTitleTop.setText(head_title);
                    tvDescTop.setText(head_description);
                }
            }
            for (temp = 0; temp < nodelist.getLength(); temp++) {
                Blog blog = new Blog();
                String title = "";
                String imageurl = "";
                String creator = "";
                String category = "";
                Node nNode = nodelist.item(temp);
                if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element eElement = (Element) nNode;

                    try {
                        //item title
                        title = getNode("title", eElement).trim();
                    } catch (Exception e) {
                        // With no title text, the content attribute of the item's first meta
                        // element is used; with no meta element, item(0) is null and the title
                        // stays empty.
                        try {
                            if (eElement.getElementsByTagName("meta") != null) {
                                NodeList nodeLst = eElement
                                        .getElementsByTagName("meta");
                                Node fstNode = nodeLst.item(0);
                                if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
                                    Element fstElmnt = (Element) fstNode;
                                    title = fstElmnt.getAttribute("content");
                                }
                            }
                        } catch (Exception ex) {
                            title = "";
                        }
                    }
                    try {
                        // Decodes HTML entities and tags, then turns apostrophes into spaces; an
                        // error here ends parsing and returns the posts built so far.
                        title = Html.fromHtml(title).toString()
                                .replace("'", " ").trim();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return blogList;
                    }

                    String description;
                    // Converts the description HTML to plain text; U+FFFC is the object character
                    // fromHtml leaves where an image was.
                    try {
                        //item description
                        description = Html
                                .fromHtml(
                                        getNode("description", eElement))
                                .toString().replace('\uFFFC', ' ').trim();

                        // Flatten line breaks, non-breaking spaces and object placeholders
                        description = description.replace('\n', ' ')
                                .replace('\u00A0', ' ').replace('\uFFFC', ' ')
                                .trim();

                        // blanking "Read More" from description
                        if (description.endsWith("Read More")) {
                            // Every occurrence of the phrase is removed, not only the trailing
                            // one, and the rest is decoded again; for example "Nice tips Read
                            // More" becomes "Nice tips".
                            description = Html
                                    .fromHtml(
                                            description
                                                    .replace("Read More",
                                                            "")
                                                    .trim())
                                    .toString().replace("'", " ").trim();
                        }
                    } catch (Exception e) {
                        description = "";
                    }
                    String link;
                    // The link text is kept exactly as given, without decoding or trimming.
                    try {
                        // item url
                        link = getNode("link", eElement);

                    } catch (Exception e1) {
                        link = "";
                    }

                    String pubDate;
                    // Tries pubDate, then the lowercase pubdate tag, and cuts at the first plus
                    // sign, so a value ending in " +0000" keeps the trailing space that the parse
                    // pattern below expects.
                    try {
                        // item date
                        pubDate = getNode("pubDate", eElement);
                        // drop the timezone offset
                        int spaceIndex = pubDate.indexOf(("+"));
                        if (spaceIndex != -1) {
                            pubDate = pubDate
                                    .substring(0, (spaceIndex));
                        }
                    } catch (Exception e1) {
                        try {
                            pubDate = getNode("pubdate", eElement);
                            // drop the timezone offset
                            int spaceIndex = pubDate.indexOf(("+"));
                            if (spaceIndex != -1) {
                                pubDate = pubDate
                                        .substring(0, (spaceIndex));
                            }
                        } catch (Exception e) {
                            pubDate = "";
                        }
                    }

                    // An RFC 822 style date is reformatted as month, day and year with a trailing
                    // space; the output format uses the device's default locale, so month names
                    // follow the device language.
                    try {
                        SimpleDateFormat format = new SimpleDateFormat(
                                "EEE, dd MMM yyyy hh:mm:ss ", Locale.ENGLISH);
                        Date newDate = format.parse(pubDate);

                        format = new SimpleDateFormat("MMM dd, yyyy ");
                        pubDate = format.format(newDate);
                    } catch (Exception e) {
                        // Not RFC 822: keep only the date part of an ISO timestamp
                        try {
                            // For an ISO timestamp only the part before the T is kept; a value
                            // without T, including an empty one, is left unchanged.
                            int spaceIndex = pubDate
                                    .indexOf(("T"));
                            if (spaceIndex != -1) {
                                pubDate = pubDate.substring(0,
                                        (spaceIndex));
                            }

                        } catch (Exception ex) {

                        }
                    }

                    // Falls back to author only when getNode throws; if dc:creator's first child
                    // is an element, getNode returns null and the creator stays empty.
                    try {
                        //item creator
                        if (getNode("dc:creator", eElement) != null) {
                            creator = getNode("dc:creator", eElement);
                            creator = Html.fromHtml(creator).toString()
                                    .replace("'", " ").trim();
                        }
                    } catch (Exception e1) {
                        try {
                            if (getNode("author", eElement) != null) {
                                creator = getNode("author", eElement);
                                creator = Html.fromHtml(creator)
                                        .toString().replace("'", " ")
                                        .trim();
                            }
                        } catch (Exception e) {
                            creator = "";
                        }
                    }

                    // item image url
                    try {
                        // getElementsByTagName never returns null, so this check always passes; a
                        // missing media:content makes item(0) null, and the exception moves on to
                        // enclosure and then media:thumbnail. A present element without a url
                        // attribute gives an empty string from getAttribute and no fallback.
                        if (eElement.getElementsByTagName("media:content") != null) {

                            NodeList nodeLst = eElement
                                    .getElementsByTagName("media:content");
                            Node fstNode = nodeLst.item(0);
                            if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
                                Element fstElmnt = (Element) fstNode;
                                imageurl = fstElmnt.getAttribute("url");
                            }
                        }
                    } catch (Exception e1) {

                        try {
                            NodeList nodeLst = eElement
                                    .getElementsByTagName("enclosure");
                            Node fstNode = nodeLst.item(0);
                            if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
                                Element fstElmnt = (Element) fstNode;
                                imageurl = fstElmnt.getAttribute("url");
                            }
                        } catch (Exception ex) {
                            try {
                                NodeList nodeLst = eElement
                                        .getElementsByTagName("media:thumbnail");
                                Node fstNode = nodeLst.item(0);
                                if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
                                    Element fstElmnt = (Element) fstNode;
                                    imageurl = fstElmnt.getAttribute("url");
                                }
                            } catch (Exception e) {
                                imageurl = "";
                            }
                        }
                    }

                    try {
                        //item category
                        if (getNode("category", eElement) != null) {
                            category = getNode("category", eElement);
                            category = Html.fromHtml(category).toString().replace("'", " ").trim();
                        }
                    } catch (Exception e1) {
                    }
                    // Assembles the post; an exception here ends parsing early with the posts
                    // built so far.
                    try {
                        category= Html.fromHtml(category).toString().replace("'", " ").trim();
                        blog.setName(title);
                        blog.setImageUrl(imageurl);
                        blog.setCreator(creator);
                        blog.setPubDate(pubDate);
                        blog.setDesc(description);
                        blog.setUrl(link);
                        blog.setCategory(category);
                        blogList.add(blog);

                    } catch (Exception e) {
                        e.printStackTrace();
                        return blogList;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure outside the inner handlers, such as a null headernode or nodelist after
            // a failed download, returns whatever was built so far.
            e.printStackTrace();

        }
        return blogList;
    }
    //Parsing the XML ends


    // Text of the first child of the first element with the given tag
    private static String getNode(String sTag, Element eElement) {
        // Throws NullPointerException when the tag is absent or has no child nodes, which callers
        // treat as a missing field. It returns null when the first child is an element, and a
        // CDATA section yields its text.
        NodeList nlList = eElement.getElementsByTagName(sTag).item(0)
                .getChildNodes();
        Node nValue = nlList.item(0);
        return nValue.getNodeValue();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // findItem returns null for an id the menu lacks, so these four items must already be in
        // the host's menu; all are hidden on this screen.
        MenuItem itemSortMenu = menu.findItem(R.id.sortMenu);
        MenuItem itemDisplayMenu = menu.findItem(R.id.displaytypeMenu);
        MenuItem itemSearchMenu = menu.findItem(R.id.SearchMenu);
        MenuItem itemBannerSearchMenu = menu.findItem(R.id.BannerSearchMenu);

        itemBannerSearchMenu.setVisible(false);
        itemDisplayMenu.setVisible(false);
        itemSortMenu.setVisible(false);
        itemSearchMenu.setVisible(false);
    }
}
