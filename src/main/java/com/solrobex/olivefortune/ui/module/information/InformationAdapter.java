/*
 * Adapts a list of news items to rows showing a picture, a title and an HTML brief, reusing rows
 * through a holder stored as the view's tag. The list is held by reference, so any change the
 * owner makes to it shows on the next redraw. Titles of items whose id is stored in the shared
 * read preferences are drawn in the read colour, and all others in black.
 */
package com.solrobex.olivefortune.ui.module.information;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.model.InformationNews;

import java.util.ArrayList;
import java.util.List;

public class InformationAdapter extends BaseAdapter {
    Picasso picasso;
    private List<InformationNews.Items> resultDataList = new ArrayList<>();
    private Context context;
    private ViewHoder vh;
    private SharedPreferences mReadPrefs;

    public InformationAdapter(List<InformationNews.Items> list, Context ctx, SharedPreferences readPrefs) {
        this.mReadPrefs = readPrefs;
        resultDataList = list;
        context = ctx;
        picasso = Picasso.with(context);
    }

    @Override
    public int getCount() {
        return resultDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is offered; a recycled row already
        // carries its holder as its tag, so the findViewById lookups run once per row view.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.listview_information, null);
            vh = new ViewHoder();
            vh.information_iv_pic = (ImageView) convertView.findViewById(R.id.information_iv_pic);
            vh.information_tv_title = (TextView) convertView.findViewById(R.id.information_tv_title);
            vh.information_tv_content = (TextView) convertView.findViewById(R.id.information_tv_content);
            vh.information_tv_time = (TextView) convertView.findViewById(R.id.information_tv_time);

            convertView.setTag(vh);
        } else {
            vh = (ViewHoder) convertView.getTag();
        }

        // Reads the key that onItemClick writes; a null or empty value means unread. The colour is
        // set in both branches because a recycled row may still carry the other colour.
        String readId = mReadPrefs.getString("id" + resultDataList.get(position).id, null);
        if (!TextUtils.isEmpty(readId) && readId.equals(resultDataList.get(position).id)) {
            vh.information_tv_title.setTextColor(context.getResources().getColor(R.color.textView_color));
        } else {
            vh.information_tv_title.setTextColor(context.getResources().getColor(R.color.black));
        }

        vh.information_tv_title.setText(resultDataList.get(position).article_title);
        // fromHtml turns the brief's markup into styled text instead of showing the tags.
        vh.information_tv_content.setText(Html.fromHtml(resultDataList.get(position).article_content_brif));
        String filepath = resultDataList.get(position).article_picture;
        String imageUrl = "http://www.app-site.example" + filepath;
        // The picture field is a path appended to the site host. fit scales the image to the
        // ImageView's size and waits for layout if the view is not yet measured.
        picasso.load(imageUrl).fit().into(vh.information_iv_pic);

        return convertView;
    }

    private class ViewHoder {
        ImageView information_iv_pic;
        TextView information_tv_title;
        TextView information_tv_content;
        TextView information_tv_time;

    }

}
