/*
 * Binds plan and project news items into expandable cards. Each card shows the title and the HTML
 * body, plus an optional document link and an optional image; tapping the title shows or hides the
 * details. Document and image URLs are cut out of the raw strings by parsePDF and
 * parseNewsImageURL, which take the text from the first "http" up to the next double quote.
 * parseNewsImageURL also writes its result into the shared imageSave field, which is why the
 * download button parses its own row again before reading that field.
 */
package mitavel.doit_sundarbazar_lumjung.Budget.PlanPariyojana;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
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

import mitavel.doit_sundarbazar_lumjung.NewsEvents.News.NewsModelWeb;
import mitavel.doit_sundarbazar_lumjung.R;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class Pariyojana_Adapter extends RecyclerView.Adapter<Pariyojana_Adapter.ViewHolder> {


    /**
     * The initializer is replaced by the list given to the constructor.
     */
    ArrayList<NewsModelWeb> pariyojanaList = new ArrayList<>();
    Context context;
    String subString;
    /**
     * Holds the URL from the latest parseNewsImageURL call on any row, or null if that call found
     * none.
     */
    String imageSave;

    /**
     * Stores the caller's list itself, so updatePariyojanaAdapter empties and refills that same
     * object.
     */
    public Pariyojana_Adapter(Context context, ArrayList<NewsModelWeb> pariyojanaList) {
        this.context = context;
        this.pariyojanaList = pariyojanaList;
    }

    /**
     * The contents are cleared before copying. If passed the adapter's own list, clear would empty
     * it and nothing would be added.
     */
    public void updatePariyojanaAdapter(ArrayList<NewsModelWeb> pariyojanaList) {
        this.pariyojanaList.clear();
        this.pariyojanaList.addAll(pariyojanaList);
        // Refreshes every row, because the whole list may have changed.
        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_karyakram_api, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        NewsModelWeb ob = pariyojanaList.get(position);
        // Holders are never reused, so the listeners and visibility set below stay with this one
        // row.
        holder.setIsRecyclable(false);

        // Rows with any other tag keep the views as inflated. A null tag throws here.
        if (ob.getTags_news().equals("योजना तथा परियोजना")) {

            parsePDF(position);

            holder.mLink.setOnClickListener(v -> {
                // Text without a parsable link counts as no data.
                String link = parsePDF(position);
                if (holder.mLink.getText().toString().isEmpty() || link == null) {
                    Toast.makeText(context, "डाटा छैन", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    context.startActivity(intent);
                }

            });
            // The date view receives the HTML body and the body view receives the title.
            holder.mDate.setText(Html.fromHtml(ob.getBody_news()));
            holder.mBody.setText(ob.getTitle_news());
            // The link and image start hidden. The title tap further down is what reveals them.
            holder.mLink.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.GONE);
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.ic_news)
                    .error(R.drawable.ic_news);

            // While loading, and when no URL was parsed or the load fails, the ic_news drawable is
            // shown instead.
            Glide.with(context)
                    .load(parseNewsImageURL(position))
                    .apply(requestOptions)
                    .into(holder.imageView);

            // Hides the whole image block when the image field is null or empty.
            if (TextUtils.isEmpty(ob.getImage_news())) {
                holder.linearLayoutimg.setVisibility(View.GONE);
            } else {
                holder.linearLayoutimg.setVisibility(View.VISIBLE);
                parseNewsImageURL(position);
            }

            // The image starts GONE, so the first tap takes the else branch and shows the date,
            // link and image. The next tap, with both views visible, hides all three.
            holder.mBody.setOnClickListener(v -> {
                if (holder.mBody.getVisibility() == View.VISIBLE && holder.imageView.getVisibility() == View.VISIBLE) {
                    holder.mDate.setVisibility(View.GONE);
                    holder.mLink.setVisibility(View.GONE);
                    holder.imageView.setVisibility(View.GONE);
                    holder.imageView.animate().alpha(0.0f);
                    holder.mLink.animate().alpha(0.0f);

                } else {
                    holder.mDate.setVisibility(View.VISIBLE);
                    holder.mLink.setVisibility(View.VISIBLE);
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.mLink.animate().alpha(1.0f);
                    holder.imageView.animate().alpha(1.0f);
                }
            });

            // A null docs field becomes ""; otherwise the HTML is turned into plain text for the
            // link label.
            String docsLink2 = ob.getDocs_news() == null ? "" : String.valueOf(Html.fromHtml(pariyojanaList.get(position).getDocs_news()));

            if (TextUtils.isEmpty(ob.getDocs_news())) {
                // INVISIBLE keeps the block's space in the row, whereas GONE would collapse it.
                holder.linearLayout.setVisibility(View.INVISIBLE);
            } else {
                holder.mLink.setText(docsLink2);
                holder.linearLayout.setVisibility(View.VISIBLE);
            }

            // photo view
            holder.imageView.setOnClickListener(v -> {

                // Opens a dialog with a zoomable PhotoView of this row's image.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.dialog_news, null);
                final PhotoView photoTitle;
                final ImageView imgDownload, imgClose;

                photoTitle = view.findViewById(R.id.dialog_news_image);
                imgDownload = view.findViewById(R.id.dialog_download_imageview);
                imgClose = view.findViewById(R.id.dialog_news_imageview);


                builder.setView(view);
                final AlertDialog dialog = builder.create();
                dialog.show();

                RequestOptions requestOptions3 = new RequestOptions()
                        .placeholder(R.drawable.ic_loading)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .error(R.drawable.ic_error);
                Glide.with(context)
                        .load(parseNewsImageURL(position))
                        .apply(requestOptions3)
                        .into(photoTitle);

                imgDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        // NEW_TASK lets the start work from a context that is not an Activity.
                        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Parsed again for this row, so imageSave holds its URL, or null.
                        if (parseNewsImageURL(position) == null) {
                            Toast.makeText(context, "डाटा छैन", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        browserIntent.setData(Uri.parse(imageSave));

                        // Lets the user pick which app opens the image URL.
                        Intent chooser = Intent.createChooser(browserIntent, "Complete action");
                        context.startActivity(chooser);
                    }
                });
                imgClose.setOnClickListener(v12 -> dialog.dismiss());

            });

        }

    }

    private String parsePDF(int pos) {
        String list_desc = String.valueOf(pariyojanaList.get(pos).getDocs_news());
        String documentUrl = null;

        try {
            // When there is no "http", indexOf gives -1 and substring throws; the catch then
            // leaves null. A null field becomes the text "null" and ends up the same way.
            String fromHttp = list_desc.substring(list_desc.indexOf("http"));
            int firstIndexOf = fromHttp.indexOf("\"");
            // Without a closing quote after the "http", no URL is returned.
            if (firstIndexOf != -1) {
                documentUrl = fromHttp.substring(0, firstIndexOf);
            }
            Log.d("DocParseData", "pos = " + pos + " " + documentUrl);
        } catch (Exception e) {
            Log.d("Expection", e.toString());
        }

        return documentUrl;
    }

    /**
     * Works like parsePDF but on the image field, and also stores the result in imageSave.
     * Resetting imageSave first means a failed parse leaves it null, never an older row's URL.
     */
    private String parseNewsImageURL(int pos) {
        String news_image = String.valueOf(pariyojanaList.get(pos).getImage_news());
        imageSave = null;

        Log.d("Sdasfa", news_image);
        try {
            String fromHttp = news_image.substring(news_image.indexOf("http"));
            int firstIndexOf = fromHttp.indexOf("\"");
            if (firstIndexOf != -1) {
                imageSave = fromHttp.substring(0, firstIndexOf);
            }
            Log.d("ImageUrlAfterParse", "pos = " + pos + " " + subString);
        } catch (Exception e) {
            Log.d("Expection", e.toString());
        }
        return imageSave;

    }

    @Override
    public int getItemCount() {
        return pariyojanaList.size();
    }

    /**
     * All six views are filled by ButterKnife from the inflated card, so their IDs must exist in
     * the item layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_body)
        TextView mBody;
        @BindView(R.id.tv_date)
        TextView mDate;
        @BindView(R.id.tv_link)
        TextView mLink;


        @BindView(R.id.budget_events_imageview)
        ImageView imageView;

        @BindView(R.id.item_budget_image_linear_layout)
        LinearLayout linearLayoutimg;

        @BindView(R.id.item_budget_pdf_linear_layout)
        LinearLayout linearLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
