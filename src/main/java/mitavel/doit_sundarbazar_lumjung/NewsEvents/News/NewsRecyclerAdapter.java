/*
 * Binds NewsModelWeb items to cards built from item_events. Items carrying the news tag show a
 * title, an HTML body, an optional image and an optional document link; items with any other tag
 * have their main layout hidden. Links are cut out of HTML-like strings by parsePDF and
 * parseNewsImageURL. Each takes the text from the first "http" up to the next double quote and
 * stores the result in the shared fields subString or imageSave. Tapping the title shows or hides
 * the details. Tapping the document text opens its link. Tapping the image opens a dialog with a
 * zoomable copy and a button that opens the image URL.
 */
package mitavel.doit_sundarbazar_lumjung.NewsEvents.News;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import mitavel.doit_sundarbazar_lumjung.R;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class NewsRecyclerAdapter extends RecyclerView.Adapter<NewsRecyclerAdapter.ViewHolder> {


    /**
     * The constructor replaces this with the caller's list, so the adapter and the fragment share
     * one list object.
     */
    ArrayList<NewsModelWeb> newsDataArrayList = new ArrayList<>();
    /**
     * Shared across positions: parsePDF and parseNewsImageURL set them anew for each item,
     * null when its string has no link.
     */
    String subString, imageSave;

    Context context;

    public NewsRecyclerAdapter(Context context, ArrayList<NewsModelWeb> newsDataArrayList) {
        this.context = context;
        this.newsDataArrayList = newsDataArrayList;
    }

    /**
     * Clears, then copies. The data argument must therefore be a different list object: passing
     * this adapter's own list would empty it before addAll. A full rebind of every row follows.
     */
    public void updateNewsAdapter(ArrayList<NewsModelWeb> data) {
        newsDataArrayList.clear();
        newsDataArrayList.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_events, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int i) {
        final NewsModelWeb modelClass = newsDataArrayList.get(i);

        Log.d("gsfsf", new Gson().toJson(modelClass));
        // Non-recyclable holders are not reused for other positions, so visibility toggled by the
        // listeners below never carries over to another item.
        holder.setIsRecyclable(false);

        // Items with another tag stay in the list and in getItemCount; only their main layout is
        // hidden.
        if (modelClass.tags_news.equals("सूचना तथा समाचार")) {

            // Sets subString for this item. The click handler parses again, because each later
            // bind overwrites the shared field.
            parsePDF(i);

            holder.mNewsName.setText(modelClass.title_news);
            // The HTML body is rendered as styled text into the view bound as publish date. The
            // description and image views below start hidden until the title is tapped.
            holder.mNewsPublishDate.setText(Html.fromHtml(modelClass.body_news));


            holder.mNewsDescription.setVisibility(View.GONE);
            holder.mNewsImageView.setVisibility(View.GONE);

            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.ic_news)
                    .error(R.drawable.ic_news);
            // When parseNewsImageURL returns null, Glide has no model to load and shows the
            // ic_news error drawable.
            Glide.with(context)
                    .load(parseNewsImageURL(i))
                    .apply(requestOptions)
                    .into(holder.mNewsImageView);


            // An empty or missing image hides the image section.
            if (TextUtils.isEmpty(modelClass.image_news)) {
                holder.mImageLinearLayout.setVisibility(View.GONE);
            } else {
                holder.mImageLinearLayout.setVisibility(View.VISIBLE);
                // Only refreshes imageSave for this item; the returned value is not used here.
                parseNewsImageURL(i);

            }

            // If both the description and the image are visible, all three detail views are
            // hidden; otherwise all three are shown. With the initial state both are GONE, so the
            // first tap opens the details and the second closes them.
            holder.mNewsName.setOnClickListener((v) -> {
                if (holder.mNewsDescription.getVisibility() == View.VISIBLE && holder.mNewsImageView.getVisibility() == View.VISIBLE) {
                    holder.mNewsPublishDate.setVisibility(View.GONE);
                    holder.mNewsDescription.setVisibility(View.GONE);
                    holder.mNewsImageView.setVisibility(View.GONE);
                    // Alpha is driven to 0 while the views are already GONE, so the next opening
                    // fades them back in from 0 to 1.
                    holder.mNewsDescription.animate().alpha(0f);
                    holder.mNewsImageView.animate().alpha(0f);
                } else {
                    holder.mNewsPublishDate.setVisibility(View.VISIBLE);
                    holder.mNewsDescription.setVisibility(View.VISIBLE);
                    holder.mNewsImageView.setVisibility(View.VISIBLE);
                    holder.mNewsDescription.animate().alpha(1f);
                    holder.mNewsImageView.animate().alpha(1f);
                }

            });

            // A null docs_news becomes "" here; otherwise the HTML is reduced to plain text for
            // display, while the link itself is later parsed from the raw field.
            String pdf = modelClass.docs_news == null ? "" : String.valueOf(Html.fromHtml(modelClass.docs_news));
            // An item without a document field hides the document section.
            if (TextUtils.isEmpty(modelClass.docs_news)) {
                holder.mPDFLinearLayout.setVisibility(View.GONE);
            } else {
                holder.mPDFLinearLayout.setVisibility(View.VISIBLE);
                // This displayed text is what the click handler tests for emptiness.
                holder.mNewsDescription.setText(pdf);

            }


            holder.mNewsDescription.setOnClickListener((v) -> {
                // The URL is parsed from docs_news again at click time, not taken from the
                // displayed text; text without a parsable link counts as no data.
                String link = parsePDF(i);
                if (holder.mNewsDescription.getText().toString().isEmpty() || link == null) {
                    Toast.makeText(context, "डाटा छैन", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    context.startActivity(intent);
                }
            });

            holder.mNewsImageView.setOnClickListener((v) -> {


                // Each tap builds and shows a new dialog from dialog_news.
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // Inflate and set the layout for the dialog
                // Pass null as the parent view because its going in the dialog layout
                final View view = inflater.inflate(R.layout.dialog_news, null);
                final PhotoView imageView = view.findViewById(R.id.dialog_news_image);
                ImageView iv = view.findViewById(R.id.dialog_download_imageview);
                ImageView close_dialog = view.findViewById(R.id.dialog_news_imageview);

                builder.setView(view);
                final AlertDialog dialog = builder.create();


                dialog.show();


                // RESOURCE caches only the decoded, transformed image on disk, not the original
                // download.
                RequestOptions requestOptions1 = new RequestOptions()
                        .placeholder(R.drawable.ic_loading)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .error(R.drawable.ic_error);

                // The same URL is loaded with fitCenter into a PhotoView, which lets the user zoom
                // the image.
                Glide.with(context)
                        .load(parseNewsImageURL(i))
                        .apply(requestOptions1)
                        .into(imageView);


                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Parsed again for this item, so imageSave holds its URL, or null.
                        if (parseNewsImageURL(i) == null) {
                            Toast.makeText(context, "डाटा छैन", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Wrapped in a chooser titled Complete action, so the user picks which app
                        // opens the image URL.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // imageSave was just set by the null check above for this same item.
                        browserIntent.setData(Uri.parse(imageSave));
                        Intent chooserIntent = Intent.createChooser(browserIntent, "Complete action");

                        context.startActivity(chooserIntent);
                    }
                });
                // The close icon only dismisses the dialog; nothing else is cleared.
                close_dialog.setOnClickListener((view1) -> {

                    dialog.dismiss();

                });
            });

        } else {
            holder.linearLayout.setVisibility(View.GONE);
        }
    }




    /**
     * Trace: for the text x"httpQ"y, substring from index 2 gives httpQ"y; the quote is at index
     * 5, so httpQ is returned. With no "http", indexOf gives -1 and substring(-1) throws; the
     * catch leaves subString null.
     */
    private String parsePDF(int pos) {
        String doc = String.valueOf(newsDataArrayList.get(pos).docs_news);
        // Reset first, so a failed parse returns null instead of the previous item's link.
        subString = null;
        try {
            String fromHttp = doc.substring(doc.indexOf("http"));
            int index = fromHttp.indexOf("\"");
            if (index != -1) {
                subString = fromHttp.substring(0, index);
            }
            Log.d("DocParseData", "pos = " + pos + " " + subString);
        } catch (Exception ex) {
            Log.d("Expection", ex.toString());
        }

        return subString;
    }


    /**
     * Same cut as parsePDF but applied to image_news and stored in imageSave.
     */
    private String parseNewsImageURL(int pos) {
        // String.valueOf turns a null field into the text "null", which has no "http" and so ends
        // in the catch with imageSave null.
        String image = String.valueOf(newsDataArrayList.get(pos).image_news);
        imageSave = null;
        Log.d("Sdasfa", image);
        try {
            String fromHttp = image.substring(image.indexOf("http"));
            int index = fromHttp.indexOf("\"");
            if (index != -1) {
                imageSave = fromHttp.substring(0, index);
            }
            Log.d("ImageUrlAfterParse", "pos = " + pos + " " + subString);
        } catch (Exception ex) {
            Log.d("Expection", ex.toString());
        }

        return imageSave;
    }

    /**
     * Counts every item, including those whose layout is hidden because of another tag.
     */
    @Override
    public int getItemCount() {
        return newsDataArrayList.size();
    }

    /**
     * Fields are bound by ButterKnife from the item_events ids in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.news_name)
        TextView mNewsName;

        @BindView(R.id.news_description)
        TextView mNewsDescription;

        @BindView(R.id.news_publish_date)
        TextView mNewsPublishDate;

        @BindView(R.id.item_events_cardview)
        CardView cardView;

        @BindView(R.id.item_events_imageview)
        ImageView mNewsImageView;
        @BindView(R.id.main_linear)
        LinearLayout linearLayout;


        @BindView(R.id.item_events_pdf_linear_layout)
        LinearLayout mPDFLinearLayout;

        @BindView(R.id.item_events_image_linear_layout)
        LinearLayout mImageLinearLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
