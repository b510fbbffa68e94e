/*
 * Binds FAQ entries to rows showing the question, the answer as HTML in a WebView, an optional
 * image and an optional document link. Links are pulled out of the image and document fields by
 * parseNewsImageURL and parsePDF, which take the text from the first "http" up to the next double
 * quote and store it in shared fields. Tapping the question shows or hides the answer, image and
 * document text together. Tapping the image opens a dialog with a zoomable copy and a button that
 * opens the URL; tapping the document text opens its link with ACTION_VIEW.
 */
package mitavel.doit_sundarbazar_lumjung.FAQ;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import mitavel.doit_sundarbazar_lumjung.R;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class FAQAdapter extends RecyclerView.Adapter<FAQAdapter.ViewHolder> {
    /**
     * Scratch results of the last parse call; every bind and every tap overwrites them, so each
     * caller reads them straight after parsing its own row.
     */
    String subString, imageSave;
    Context mContext;
    ArrayList<FAQModel> faqList;

    public FAQAdapter(Context mContext, ArrayList<FAQModel> faqList) {
        this.mContext = mContext;
        this.faqList = faqList;

    }

    /**
     * Clears then copies, so the argument must be a different list object from faqList; passing
     * the same object would empty it before anything is copied.
     */
    public void updateAdapter(ArrayList<FAQModel> faqList) {
        this.faqList.clear();
        this.faqList.addAll(faqList);
        notifyDataSetChanged();

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_faq, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final FAQModel faqModel = faqList.get(position);
        holder.faqQuestion.setText(faqList.get(position).getTitle());
        // No base URL is given, so the answer HTML is rendered as a standalone UTF-8 page.
        holder.faqAnswer.loadDataWithBaseURL(null, faqList.get(position).getBody(), "text/html", "UTF-8", null);
        // Image and document text start hidden on each bind, whatever a recycled holder showed
        // before.
        holder.imageView.setVisibility(View.GONE);
        holder.pdfDes.setVisibility(View.GONE);
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_news)
                .error(R.drawable.ic_news);
        // A row without a parsable link gives a null URL, and Glide shows ic_news either way, as
        // placeholder or error image.
        Glide.with(mContext).load(parseNewsImageURL(position)).apply(options).into(holder.imageView);
        // The image container is hidden only when the field is exactly empty; a non-empty value
        // without a link still shows the container with the ic_news image.
        if (faqModel.getImage().equals("")) {
            holder.LinearimageView.setVisibility(View.GONE);
        } else {
            holder.LinearimageView.setVisibility(View.VISIBLE);
        }
        holder.faqQuestion.setOnClickListener(view -> {

            // Collapses only when the answer and the image are both visible. Right after binding
            // the image is hidden, so the first tap always expands.
            if (holder.faqAnswer.getVisibility() == View.VISIBLE && holder.imageView.getVisibility() == View.VISIBLE) {
                holder.faqAnswer.setVisibility(View.GONE);
                // Fading alpha to 0 on collapse means the next expand fades back in from 0 to 1.
                holder.faqAnswer.animate().alpha(0.0f);
                holder.imageView.setVisibility(View.GONE);
                holder.pdfDes.setVisibility(View.GONE);
                holder.imageView.animate().alpha(0.0f);
                holder.pdfDes.animate().alpha(0.0f);
            } else {
                holder.faqAnswer.setVisibility(View.VISIBLE);
                holder.faqAnswer.animate().alpha(1.0f);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.pdfDes.setVisibility(View.VISIBLE);
                holder.imageView.animate().alpha(1.0f);
                holder.pdfDes.animate().alpha(1.0f);
            }

        });
        // Html.fromHtml turns the document HTML into plain text used as the link label; an empty
        // document gives an empty label, and its layout is hidden below.
        String documentText = String.valueOf(Html.fromHtml(faqModel.getDocument()));
        if (faqModel.getDocument().equals("")) {
            holder.linearlayoutPdf.setVisibility(View.GONE);

        } else {
            holder.linearlayoutPdf.setVisibility(View.VISIBLE);
            holder.pdfDes.setText(documentText);
        }
        holder.pdfDes.setOnClickListener(view -> {
            // The link comes from parsePDF; text without a parsable link counts as no data.
            String link = parsePDF(position);
            if (holder.pdfDes.getText().toString().isEmpty() || link == null) {
                Toast.makeText(mContext, "डाटा छैन", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                mContext.startActivity(intent);
            }
        });
        holder.imageView.setOnClickListener(view -> {
            // Builds a dialog showing the same row image, zoomable through PhotoView, with a
            // download button and a close button.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent because the dialog provides its own window.
            final View dialogView = inflater.inflate(R.layout.dialog_news, null);
            PhotoView photoView = dialogView.findViewById(R.id.dialog_news_image);
            ImageView downloadImage = dialogView.findViewById(R.id.dialog_download_imageview);
            ImageView newsImageView = dialogView.findViewById(R.id.dialog_news_imageview);
            builder.setView(dialogView);
            final AlertDialog dialog = builder.create();
            dialog.show();
            // Unlike the row thumbnail this fits the whole image, caches the decoded result on
            // disk, and shows ic_loading while loading and ic_error on failure.
            RequestOptions options1 = new RequestOptions()
                    .placeholder(R.drawable.ic_loading)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .error(R.drawable.ic_error);
            Glide.with(mContext).load(parseNewsImageURL(position)).apply(options1).into(photoView);

            downloadImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Parsed again for this row, so imageSave holds its URL, or null.
                    if (parseNewsImageURL(position) == null) {
                        Toast.makeText(mContext, "डाटा छैन", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // imageSave was just set by the parse call in the check above, so it holds
                    // this row's URL.
                    intent.setData(Uri.parse(imageSave));
                    // Lets the user pick which app opens the image URL.
                    Intent chooser = Intent.createChooser(intent, "Complete action");
                    mContext.startActivity(chooser);
                }
            });

            // Tapping this image view closes the dialog.
            newsImageView.setOnClickListener(view1 -> dialog.dismiss());
        });


    }

    private String parsePDF(int position) {

        String document = String.valueOf(faqList.get(position).getDocument());
        // Reset first so a failed parse cannot return the link of the row parsed before.
        subString = null;
        try {
            String fromHttp = document.substring(document.indexOf("http"));

            int endIndex = fromHttp.indexOf("\"");
            if (endIndex != -1) {
                subString = fromHttp.substring(0, endIndex);
            }
            Log.d("DocParseData", "pos = " + position + " " + subString);
        } catch (Exception e) {
            Log.d("Expection", e.toString());
        }
        return subString;

    }

    /**
     * Same extraction as parsePDF, but it stores into the shared field imageSave, null when the
     * row's image has no link. Every row binding overwrites that field.
     */
    private String parseNewsImageURL(int position) {

        // String.valueOf turns a null image into the text "null", which has no "http", so parsing
        // ends in the catch with imageSave null.
        String image = String.valueOf(faqList.get(position).getImage());
        imageSave = null;
        Log.d("Sdasfa", image);
        try {
            // "https" links match too, since they begin with "http".
            String fromHttp = image.substring(image.indexOf("http"));

            int endIndex = fromHttp.indexOf("\"");
            if (endIndex != -1) {
                imageSave = fromHttp.substring(0, endIndex);
            }
            Log.d("ImageUrlAfterParse", "pos = " + position + " " + imageSave);
        } catch (Exception e) {
            Log.d("Expection", e.toString());
        }
        return imageSave;
    }

    @Override
    public int getItemCount() {
        return faqList.size();
    }


    /**
     * Holds the views of one item_faq row, bound by ButterKnife when the holder is built.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_faq_question)
        TextView faqQuestion;
        @BindView(R.id.item_faq_answer)
        WebView faqAnswer;
        @BindView(R.id.item_faq_image)
        ImageView imageView;
        @BindView(R.id.item_faq_pdf)
        LinearLayout linearlayoutPdf;
        @BindView(R.id.faq_pdf_description)
        TextView pdfDes;
        /**
         * The container around the image, shown or hidden per row according to whether the image
         * field is empty.
         */
        @BindView(R.id.linearlayout_faq_image)
        LinearLayout LinearimageView;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
