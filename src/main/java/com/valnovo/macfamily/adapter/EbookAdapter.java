package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.librarybean.BkEbook;
import com.valnovo.macfamily.util.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Shows a list of BkEbook items, one row each, with the name, author, creation date, click count,
 * category and publisher. Placeholder text is shown for fields that are null. Positions map
 * straight onto the list given to the constructor, and getEbooks returns that same list, so
 * changes to it show up after the view is notified.
 */
public class EbookAdapter extends BaseAdapter {

    private List<BkEbook> ebooks;

    private Context context;

    /**
     * One formatter is shared by all rows, so a creation date prints as, for example,
     * "2021.03.05".
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);

    public EbookAdapter(Context context, List<BkEbook> ebooks) {
        this.ebooks = ebooks;
        this.context = context;
    }

    public List<BkEbook> getEbooks() {
        return ebooks;
    }

    @Override
    public int getCount() {
        return ebooks.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return ebooks.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_library_searchebook, parent, false);
        }
        BkEbook ebook = ebooks.get(position);
        // The row's views are looked up through ViewHolder.get on the row, not by calling
        // findViewById on it directly.
        ViewHolder holder = ViewHolder.get(view);
        TextView ebookName = (TextView) holder.findView(R.id.ebookname);
        TextView bookauther = (TextView) holder.findView(R.id.bookauther);
        TextView bookdate = (TextView) holder.findView(R.id.bookdate);
        TextView bookcount = (TextView) holder.findView(R.id.bookcount);
        TextView bookType = (TextView) holder.findView(R.id.booktype);
        TextView book_crocsour = (TextView) holder.findView(R.id.sourcecome);

        ebookName.setText((ebook.getBookname() != null ? ebook.getBookname() : "暂无"));
        bookauther.setText((ebook.getAuthor() != null ? "作者: " + ebook.getAuthor() : "作者: 暂无"));
        bookdate.setText((ebook.getCreatedate() != null ? sdf.format(ebook.getCreatedate()) : "暂无"));
        // Appending an empty string makes this a text argument, so the count is shown as digits
        // and is not taken as a resource id.
        bookcount.setText(ebook.getClicknumber() + "");
        bookType.setText((ebook.getCategoryName() != null ? "类别: " + ebook.getCategoryName() : "类别: 暂无"));
        book_crocsour.setText((ebook.getPublishcompany() != null ? "资料来源: " + ebook.getPublishcompany() : "资料来源: 暂无"));
        return view;
    }
}
