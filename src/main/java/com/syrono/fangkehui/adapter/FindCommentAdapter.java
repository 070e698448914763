/*
 * Lists the comments on one post, one line per EvaluateEntity. Each line is a single spannable
 * string in which only the leading "username：" part is coloured. Rows are recycled through a
 * ViewHolder kept in the view tag, and a null comment list shows no rows.
 */
package com.syrono.fangkehui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.EvaluateEntity;

import java.util.List;

/**
 * 动态下的评论列表：每行“用户名：内容”，用户名着色。删除由 FindAdapter 的行点击处理。
 */
public class FindCommentAdapter extends BaseAdapter {
    private Activity activity;
    private List<EvaluateEntity> evaluate;

    // documentId is the post the comments belong to; FindAdapter itself sends it on delete.
    public FindCommentAdapter(Activity activity, List<EvaluateEntity> evaluate, String documentId) {
        this.activity = activity;
        this.evaluate = evaluate;
    }

    @Override
    public int getCount() {
        return evaluate == null ? 0 : evaluate.size();
    }

    @Override
    public Object getItem(int position) {
        return evaluate.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_findcomment, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The full-width colon belongs to the coloured part. For user "abc" and content "ok" the
        // text is "abc：ok", and characters 0 to 4 are coloured.
        String name = evaluate.get(position).getUsername() + "：";
        SpannableString text = new SpannableString(name + evaluate.get(position).getContent());
        // EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either edge of
        // the span.
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#576b95")), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvComment.setText(text);
        return convertView;
    }

    static class ViewHolder {
        TextView tvComment;

        ViewHolder(View view) {
            tvComment = (TextView) view.findViewById(R.id.tv_comment);
        }
    }
}
