/*
 * RecyclerView adapter for budget rows taken from news items. Each row whose tag equals the budget
 * label shows the HTML body, the title, the document text and an image; tapping the title toggles
 * the date, link and image, and tapping the link opens the document URL. Tapping the image opens a
 * dialog with a zoomable view and a button that opens the image URL. Both URLs are cut out of HTML
 * strings by parsePDF and parseNewsImageURL; the image one also goes into the shared imageSave
 * field, which the save button reads right after re-parsing.
 */
package mitavel.doit_sundarbazar_lumjung.Budget.BudgetKaryakram;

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
import com.google.gson.Gson;

import mitavel.doit_sundarbazar_lumjung.NewsEvents.News.NewsModelWeb;
import mitavel.doit_sundarbazar_lumjung.R;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class Karyakram_Adapter extends RecyclerView.Adapter<Karyakram_Adapter.ViewHolder> {

    Context context;
    /**
     * Last image URL parsed by parseNewsImageURL for any row; it is overwritten on every parse, so
     * it is only meaningful immediately after one.
     */
    String imageSave;
    ArrayList<NewsModelWeb> budgetList = new ArrayList<>();
    String subString;

    /**
     * Keeps the caller's list object itself; updateBudgetAdapter then mutates that same list.
     */
    public Karyakram_Adapter(Context context, ArrayList<NewsModelWeb> budgetList) {
        this.context = context;
        this.budgetList = budgetList;
    }

    /**
     * Clears before copying, so newBudgetList must be a different object than budgetList; passing
     * the same list would empty it first and leave the adapter with no rows.
     */
    public void updateBudgetAdapter(ArrayList<NewsModelWeb> newBudgetList) {
        budgetList.clear();
        budgetList.addAll(newBudgetList);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated against the parent for its layout params but not attached, as RecyclerView
        // attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_karyakram_api, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        NewsModelWeb budget_data = budgetList.get(i);
       Log.d("budget_data", new Gson().toJson(budgetList.get(i)));

        // Each holder then serves one item only, so visibility toggled by a tap never carries over
        // into another item's row.
        viewHolder.setIsRecyclable(false);

        // Rows whose tag differs get no text, listeners or image and keep the layout's defaults.
        if (budget_data.getTags_news().equals("बजेट तथा कार्यक्रम")) {


            Log.d(
                    "asdjklfbSJKDEF", String.valueOf(budget_data.getDocs_news()));


            parsePDF(i);
            // Clicks are tied to position i as captured at bind time.
            viewHolder.mLink.setOnClickListener(view -> {
                // Re-parses the link at click time; text without a parsable link counts as no data.
                String link = parsePDF(i);
                if (viewHolder.mLink.getText().toString().isEmpty() || link == null) {
                    Toast.makeText(context, "डाटा छैन", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    context.startActivity(intent);
                }

            });
//news adapter starts here
            String date = budget_data.getBody_news();
            // The item's body is rendered as HTML into the view named mDate, and the title goes
            // into mBody.
            viewHolder.mDate.setText(Html.fromHtml(date));
            viewHolder.mBody.setText(budget_data.getTitle_news());
            // Link and image start hidden; the first tap on the title reveals them.
            viewHolder.mLink.setVisibility(View.GONE);
            viewHolder.imageView.setVisibility(View.GONE);

            //places image
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.ic_news)
                    .error(R.drawable.ic_news);

            // Loads the image URL parsed from the HTML field; the placeholder and error drawables
            // cover the wait and a failed load.
            Glide.with(context)
                    .load(parseNewsImageURL(i))
                    .apply(options)
                    .into((viewHolder.imageView));

            // An empty or missing image hides the image block.
            if (TextUtils.isEmpty(budget_data.getImage_news())) {
                viewHolder.linearLayoutimg.setVisibility(View.GONE);
            } else {
                viewHolder.linearLayoutimg.setVisibility(View.VISIBLE);
                parseNewsImageURL(i);
            }

            viewHolder.mBody.setOnClickListener(view -> {
                // Hides only when both the date and the image are visible; any other state shows
                // all three, so with the image starting hidden the first tap always reveals.
                if (viewHolder.mDate.getVisibility() == View.VISIBLE && viewHolder.imageView.getVisibility() == View.VISIBLE) {
                    viewHolder.mDate.setVisibility(View.GONE);
                    viewHolder.mLink.setVisibility(View.GONE);
                    viewHolder.imageView.setVisibility(View.GONE);
                    viewHolder.mLink.animate().alpha(0);
                    viewHolder.imageView.animate().alpha(0);
                } else {
                    viewHolder.mDate.setVisibility(View.VISIBLE);
                    viewHolder.mLink.setVisibility(View.VISIBLE);
                    viewHolder.imageView.setVisibility(View.VISIBLE);
                    viewHolder.imageView.animate().alpha(1);
                    viewHolder.mLink.animate().alpha(1);
                }
            });


            //ends here

            String docText = budget_data.getDocs_news() == null ? "" : String.valueOf(Html.fromHtml(budget_data.getDocs_news()));

            if (TextUtils.isEmpty(budget_data.getDocs_news())) {
                // INVISIBLE, not GONE, so the link block still takes its space and rows keep the
                // same height.
                viewHolder.linearLayout.setVisibility(View.INVISIBLE);

            } else {
                viewHolder.mLink.setText(docText);
                viewHolder.linearLayout.setVisibility(View.VISIBLE);
            }

            // The dialog view is inflated fresh for each tap and dismissed only by the cancel icon
            // or by touching outside it.
            viewHolder.imageView.setOnClickListener(view -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.dialog_news, null);
                PhotoView imageView = dialogView.findViewById(R.id.dialog_news_image);
                ImageView saveImage = dialogView.findViewById(R.id.dialog_download_imageview);
                ImageView cancel = dialogView.findViewById(R.id.dialog_news_imageview);
                builder.setView(dialogView);
                AlertDialog dialog = builder.create();
                dialog.show();

                RequestOptions optionsz = new RequestOptions()
                        .placeholder(R.drawable.ic_loading)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .error(R.drawable.ic_error);


                Glide.with(context).load(parseNewsImageURL(i))
                        .apply(optionsz)
                        .into(imageView);

                // Opens the image URL with a chooser so the user can pick a browser or other app
                // to view or save it.
                saveImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Parsed again for this row, so imageSave holds its URL, or null.
                        if (parseNewsImageURL(i) == null) {
                            Toast.makeText(context, "डाटा छैन", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        browserIntent.setData(Uri.parse(imageSave));
                        Intent chooserIntent = Intent.createChooser(browserIntent, "Complete action");
                        context.startActivity(chooserIntent);
                    }
                });

                cancel.setOnClickListener(view1 -> {
                    dialog.dismiss();
                });
            });

        }
    }

    /**
     * Cuts the first URL out of the HTML document field: from the first "http" up to the next
     * double quote. For 'a"httpabc"z' it returns "httpabc"; a null field becomes the text "null".
     */
    private String parsePDF(int i) {
        String url = String.valueOf(budgetList.get(i).getDocs_news());

        String documentUrl = null;
        try {
            // With no "http" at all, indexOf gives -1 and substring throws; the catch below then
            // leaves the result null.
            String fromHttp = url.substring(url.indexOf("http"));
            int endIndex = fromHttp.indexOf("\"");
            // Text that has "http" but no later double quote also yields null.
            if (endIndex != -1) {
                documentUrl = fromHttp.substring(0, endIndex);
            }

            Log.d("DocParseData", "pos = " + i + " " + documentUrl);

        } catch (Exception e) {
            Log.d("Expection", e.toString());
        }
        return documentUrl;

    }

    /**
     * Same extraction as parsePDF, but the result is stored in the shared imageSave field; a
     * failed parse leaves it null.
     */
    private String parseNewsImageURL(int pos) {
        String url = String.valueOf(budgetList.get(pos).getImage_news());
        // Reset first so a failed parse leaves null, not the URL of the previously parsed row.
        imageSave = null;

        Log.d("Sdasfa", url);


        try {


            String fromHttp = url.substring(url.indexOf("http"));
            int endIndex = fromHttp.indexOf("\"");
            if (endIndex != -1) {
                imageSave = fromHttp.substring(0, endIndex);
            }


            Log.d("ImageUrlAfterParse", "pos = " + pos + " " + subString);

        } catch (Exception e) {
            Log.d("Expection", e.toString());
        }
        return imageSave;

    }

    @Override
    public int getItemCount() {
        return budgetList.size();
    }

    /**
     * Holds one row's views; ButterKnife fills the annotated fields from itemView by id in the
     * constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_body)
        TextView mBody;
        @BindView(R.id.tv_link)
        TextView mLink;
        @BindView(R.id.tv_date)
        TextView mDate;
        @BindView(R.id.budget_events_imageview)
        ImageView imageView;
        @BindView(R.id.item_budget_pdf_linear_layout)
        LinearLayout linearLayout;
        @BindView(R.id.item_budget_image_linear_layout)
        LinearLayout linearLayoutimg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
