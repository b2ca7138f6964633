/*
 * Binds blog posts to card rows in a RecyclerView: title, description, category, author, date and
 * a header image scaled to the card's width. Image URLs lose their query string before loading,
 * and a failed load retries once over https with fixed query parameters. Tapping the card or its
 * read button opens the post's URL in BlogWebFragment through SlidingActivity when a network is
 * available. The share button sends the URL as plain text.
 */
package com.solberix.apptuse.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solberix.apptuse.R;
import com.solberix.apptuse.blog.BlogWebFragment;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.pojo.Blog;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.utils.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Transformation;

import java.util.List;
import java.util.StringTokenizer;

public class BlogPostAdapter extends RecyclerView.Adapter<BlogPostAdapter.ViewHolder> {

	List<Blog> items;
	/**
	 * Holds whichever post was bound last and is overwritten on every bind, so the click listeners
	 * capture weburl instead of reading this field.
	 */
	Blog post;
	Context context;
	DatabaseHelper databaseHelper;

	public BlogPostAdapter(List<Blog> blogs, Context context) {
		this.items = blogs;
		this.context = context;
		databaseHelper = DatabaseHelper.getInstance(context);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.crow_blog_single_post, parent, false);
		ViewHolder viewHolder = new ViewHolder(v);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		post = items.get(position);

		holder.tvPostTitle.setText(post.getName());
		holder.tvPostTitle.setTypeface(FontStyle.regularFont);

		holder.tvPostDesc.setText(post.getDesc());
		holder.tvPostDesc.setTypeface(FontStyle.lightFont);

		if ((post.getName() != "" && !post.getName().isEmpty())) {
			holder.tvPostTitle.setVisibility(View.VISIBLE);
		} else {
			holder.tvPostTitle.setVisibility(View.GONE);
		}

		if ((post.getDesc() != "" && !post.getDesc().isEmpty())) {
			holder.tvPostDesc.setVisibility(View.VISIBLE);
		} else {
			holder.tvPostDesc.setVisibility(View.GONE);
		}
		Log.i("postdesc", post.getDesc());

		holder.tvPostLink.setText(post.getUrl());

		holder.tvCategory.setText(post.getCategory());
		holder.tvCategory.setTypeface(FontStyle.lightFont);

		// Categories that are empty or contain "Uncategorized" are made INVISIBLE rather than
		// GONE, so the row keeps their space.
		if ((post.getCategory() != "" && !post.getCategory().contains("Uncategorized")) && !post.getCategory().isEmpty()) {
			holder.tvCategory.setVisibility(View.VISIBLE);
		} else {
			holder.tvCategory.setVisibility((View.INVISIBLE));
		}

		// Multiplying the icon backgrounds by a grey darkens their drawn colors.
		holder.ivRead.getBackground().setColorFilter(Color.parseColor("#AFAFAF"), PorterDuff.Mode.MULTIPLY);
		holder.ivShare.getBackground().setColorFilter(Color.parseColor("#AFAFAF"), PorterDuff.Mode.MULTIPLY);
		String imageUrl = post.getImageUrl();
		StringTokenizer st = new StringTokenizer(imageUrl, "?");
		String postImage;
		{
			try {
				postImage = st.nextToken();
			} catch (Exception e) {
				postImage = imageUrl;
			}
		}

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display myDisplay = wm.getDefaultDisplay();
		// Screen width in pixels, used by the transformation when the ImageView has not been laid
		// out yet.
		final int width = myDisplay.getWidth();

		Transformation transformation = new Transformation() {
			@Override
			public Bitmap transform(Bitmap source) {
				int targetWidth;
				int temp_width;
				// Scales to the view's width and keeps the source's aspect ratio: an 800x600
				// bitmap in a 400-pixel-wide view gives aspect 0.75 and a 400x300 result.
				temp_width = holder.ivPost.getWidth();
				if (temp_width == 0) {
					targetWidth = width;
				} else {
					targetWidth = temp_width;
				}
				double aspectRatio = (double) source.getHeight() / (double) source.getWidth();

				int targetHeight = (int) (targetWidth * aspectRatio);
				Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
				// Picasso expects a transformation to recycle its input when it returns a
				// different bitmap.
				if (result != source) {
					// Same bitmap is returned if sizes are the same
					source.recycle();
				}
				return result;
			}

			@Override
			public String key() {
				// The random suffix gives every load its own key, so transformed results are not
				// reused from Picasso's memory cache across binds.
				return "transformation" + " desiredWidth" + Math.random();
			}
		};

		Log.i("imageUrl", postImage);
		final String finalPostImage = postImage;
		try {
			if ((!postImage.contentEquals("") && postImage.isEmpty())) {
				holder.ivPost.setVisibility(View.GONE);
			} else {
				holder.ivPost.setVisibility(View.VISIBLE);
				StaticConstant.getInstance(context).load(postImage.replace("?", "")).transform(transformation).into(holder.ivPost, new Callback() {
					@Override
					public void onSuccess() {

					}

					@Override
					public void onError() {

						Log.i("blog", "picasso error");
						// Retries with the effectively final copy of the URL, switching "http:" to
						// "https:" and appending "?w=700&h=900". There is no callback here, so a
						// second failure is not handled.
						StaticConstant.getInstance(context).load(finalPostImage.replace("http:", "https:") + "?w=700&h=900").transform(transformation).into(holder.ivPost);
					}
				});

			}
		} catch (Exception e) {
			holder.ivPost.setVisibility(View.GONE);
		}

		holder.tvDate.setTypeface(FontStyle.mediumFont);
		// Adding the date to the Spanned turns it into a plain String, so the text is the middle
		// dot followed by the publication date, without bold styling.
		holder.tvDate.setText(Html.fromHtml("<body> <b>&#xb7;</b> </body> ") + post.getPubDate());
		Log.i("pubDate", post.getPubDate());

		holder.tvCreator.setTypeface(FontStyle.mediumFont);

		holder.tvCreator.setText(post.getCreator() + " ");

		final String weburl = post.getUrl();

		holder.cardView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The card and the read button do the same thing. With a network, the URL goes
				// under the "url" key to a new BlogWebFragment shown through
				// SlidingActivity.setFragment; without one, only a nointernet toast appears.
				if (Utils.isNetworkAvailable(context)) {
					Bundle bunblog = new Bundle();
					bunblog.putString("url", weburl);
					SlidingActivity.setFragment("blog", new BlogWebFragment(), bunblog);
				} else {
					Toast.makeText(context, R.string.nointernet, Toast.LENGTH_LONG).show();
				}
			}
		});

		holder.btnRead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.isNetworkAvailable(context)) {
					Bundle bunblog = new Bundle();
					bunblog.putString("url", weburl);
					SlidingActivity.setFragment("blog", new BlogWebFragment(), bunblog);

				} else {
					Toast.makeText(context, R.string.nointernet, Toast.LENGTH_LONG).show();
				}
			}
		});
		holder.btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Check this out");
				shareIntent.setType("text/plain");
				// NEW_TASK lets the chooser start even when the view's context is not an Activity.
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				shareIntent.putExtra(Intent.EXTRA_TEXT, weburl);
				v.getContext().startActivity(Intent.createChooser(shareIntent, "Share..."));
			}
		});
	}

	@Override
	public int getItemCount() {
		Log.i("blog", "Item size" + items.size());
		return items.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		public TextView tvPostTitle, tvPostDesc, tvPostLink, tvCreator, tvDate, tvCategory;
		final ImageView ivPost;
		ImageView ivRead, ivShare;
		CardView cardView;
		FrameLayout btnRead, btnShare;

		public ViewHolder(View itemView) {
			super(itemView);

			tvPostTitle = (TextView) itemView.findViewById(R.id.tvTitle);
			tvPostDesc = (TextView) itemView.findViewById(R.id.tvDesc);
			tvPostLink = (TextView) itemView.findViewById(R.id.tvUrl);
			tvCreator = (TextView) itemView.findViewById(R.id.tvCreator);
			tvDate = (TextView) itemView.findViewById(R.id.tvDate);
			tvCategory = (TextView) itemView.findViewById(R.id.tvCategory);
			ivPost = (ImageView) itemView.findViewById(R.id.ivPostImage);
			ivRead = (ImageView) itemView.findViewById(R.id.ivRead);
			ivShare = (ImageView) itemView.findViewById(R.id.ivShare);
			cardView = (CardView) itemView.findViewById(R.id.cardView);
			btnRead = (FrameLayout) itemView.findViewById(R.id.btnRead);
			btnShare = (FrameLayout) itemView.findViewById(R.id.btnShare);

		}

	}

}
