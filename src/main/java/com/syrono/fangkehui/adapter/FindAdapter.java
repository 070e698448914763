/*
 * Shows a list of posts, one ListView row each, and lets the user delete a post, like or unlike
 * it, add a comment, and delete a comment. Each action sends a network request, and a successful
 * reply is posted to this adapter's Handler with a what code from 1 to 5. Before posting, the
 * callback stores the row index in positionFlag. The handler parses the JSON reply, updates that
 * row's FindDataEntity (or removes the row for code 5), then refreshes the list. getView, setData
 * and the handler all share the fields entity, viewHolder and positionFlag, so setData writes into
 * whichever holder getView bound most recently.
 */
package com.syrono.fangkehui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.activity.ImagePagerActivity;
import com.syrono.fangkehui.api.UrlManager;
import com.syrono.fangkehui.entity.EvaluateEntity;
import com.syrono.fangkehui.entity.FindDataEntity;
import com.syrono.fangkehui.entity.ImageEntity;
import com.syrono.fangkehui.entity.MessageItem;
import com.syrono.fangkehui.entity.PhotoNewEntity;
import com.syrono.fangkehui.exception.EallcnNetworkDisableException;
import com.syrono.fangkehui.ui.dialog.LoadingDialog;
import com.syrono.fangkehui.util.CodeException;
import com.syrono.fangkehui.util.NetTool;
import com.syrono.fangkehui.view.CircularImageView;
import com.syrono.fangkehui.view.MyGridView;
import com.syrono.fangkehui.view.NoScrollListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindAdapter extends BaseAdapter {
    /**
     * Typed as an Activity rather than a plain Context because opening the image viewer calls
     * startActivity and overridePendingTransition on it.
     */
    private Activity mContext;
    /**
     * The caller's list is stored by reference. When a post deletion is confirmed, setData removes
     * an element from it, so getCount drops by one.
     */
    private List<MessageItem> items;
    private UrlManager urlManager;
    /**
     * One loading dialog serves every request: it is shown just before a request starts and
     * dismissed in both the success and the fail callback.
     */
    LoadingDialog loadingDialog;
    /**
     * Holder of the row most recently bound in getView. setData and the update helpers write into
     * this field instead of taking a holder argument, so it must be set before setData runs.
     */
    ViewHolder viewHolder;
    private DisplayImageOptions imageLoaderOptions;
    /**
     * Entity of the row being worked on. getView overwrites it for each row, and the handler
     * overwrites it before updating a row. updateComment reads the post's document id from this
     * field.
     */
    private FindDataEntity entity;
    /**
     * Index of the row whose reply the handler will apply. Each success callback writes the
     * position that setData captured for its row here.
     */
    private int positionFlag = 0;
    /**
     * Built with the no-argument Handler constructor, so it runs messages on the looper of the
     * thread that constructs the adapter.
     */
    private Handler handler;

    /**
     * Only stores references and prepares helpers. No request is sent until a button in a row is
     * tapped.
     */
    public FindAdapter(Activity mContext, List<MessageItem> items) {
        this.mContext = mContext;
        this.items = items;
        this.urlManager = new UrlManager(mContext);
        loadingDialog = new LoadingDialog(mContext);
        //初始化Imageloader
        this.imageLoaderOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true)
                .showImageOnLoading(R.drawable.no) //下载的时候暂时显示的图片
                .showImageForEmptyUri(R.drawable.no)//没有下载图片的URI显示的图片
                .showImageOnFail(R.drawable.no)     //加载失败显示的图片
                .build();
        // Dispatches on msg.what: 0 shows a network error toast, 1 and 2 apply like and unlike
        // replies, 3 and 4 apply add-comment and delete-comment replies, and 5 removes a deleted
        // post. For codes 1 to 5, msg.obj is the raw JSON reply string. A change is applied only
        // when CodeException.DealCode accepts the reply and its top-level code is 0.
        handler = new Handler() {
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        Toast.makeText(mContext, mContext.getString(R.string.neterror), Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        String message = (String) msg.obj;
                        try {
                            // Reloads the entity for the stored row, because the shared entity
                            // field may point at whichever row getView bound last.
                            entity = items.get(positionFlag).getFindEntity();
                            if (CodeException.DealCode(mContext, message)) {
                                JSONObject jsonObject = new JSONObject(message);
                                int codeInt = jsonObject.optInt("code");
                                if (codeInt == 0) {
                                    //点赞返回信息
                                    JSONObject date = jsonObject.optJSONObject("data");
                                    List<String> praiseName = new ArrayList<String>();
                                    // The reply carries the complete list of liker names plus the
                                    // new praised flag, so the entity's list is replaced rather
                                    // than edited. For example, data {praise:["A","B"],
                                    // praised:true} leaves two names and the selected like icon.
                                    JSONArray praiseArray = date.optJSONArray("praise");
                                    for (int i = 0; i < praiseArray.length(); i++) {
                                        String name = praiseArray.optString(i);
                                        praiseName.add(name);
                                    }
                                    boolean praised = date.optBoolean("praised");
                                    //更新UI
                                    entity.setPraise(praiseName);
                                    entity.setPraised(praised);

                                    // setData repaints through the shared viewHolder.
                                    // notifyDataSetChanged then makes the ListView call getView
                                    // again for the visible rows.
                                    setData(entity, positionFlag);
                                    notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON is shown as raw text in an exception
                            // dialog, and the row stays unchanged.
                            NetTool.showExceptionDialog(mContext, message);
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        String messageCancle = (String) msg.obj;
                        try {
                            entity = items.get(positionFlag).getFindEntity();
                            if (CodeException.DealCode(mContext, messageCancle)) {
                                JSONObject jsonObject = new JSONObject(messageCancle);
                                int codeInt = jsonObject.optInt("code");
                                if (codeInt == 0) {
                                    //取消点赞返回信息
                                    JSONObject date = jsonObject.optJSONObject("data");
                                    List<String> praiseName = new ArrayList<String>();
                                    // Same reply shape as case 1, so both the name list and the
                                    // flag come from the server rather than from flipping the
                                    // local state.
                                    JSONArray praiseArray = date.optJSONArray("praise");
                                    for (int i = 0; i < praiseArray.length(); i++) {
                                        String name = praiseArray.optString(i);
                                        praiseName.add(name);
                                    }
                                    boolean praised = date.optBoolean("praised");
                                    //更新UI
                                    entity.setPraise(praiseName);
                                    entity.setPraised(praised);

                                    setData(entity, positionFlag);
                                    notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            NetTool.showExceptionDialog(mContext, messageCancle);
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        String replymessage = (String) msg.obj;
                        try {
                            entity = items.get(positionFlag).getFindEntity();
                            if (CodeException.DealCode(mContext, replymessage)) {
                                JSONObject jsonObject = new JSONObject(replymessage);
                                int codeInt = jsonObject.optInt("code");
                                if (codeInt == 0) {
                                    //发表评论返回信息
                                    JSONArray date = jsonObject.optJSONArray("data");
                                    List<EvaluateEntity> evaluateEntities = new ArrayList<EvaluateEntity>();
                                    for (int i = 0; i < date.length(); i++) {
                                        JSONObject object = date.optJSONObject(i);
                                        EvaluateEntity evaluateEntity = new EvaluateEntity();
                                        evaluateEntity.setUsername(object.optString("username"));
                                        evaluateEntity.setCan_del(object.optBoolean("can_del"));
                                        evaluateEntity.setContent(object.optString("content"));
                                        evaluateEntity.setDocument_id(object.optString("document_id"));
                                        evaluateEntities.add(evaluateEntity);
                                    }
                                    // Replaces the list instead of appending to it, so the new
                                    // comment appears only if the server includes it in data.
                                    entity.setEvaluate(evaluateEntities);
                                    setData(entity, positionFlag);
                                    notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            NetTool.showExceptionDialog(mContext, replymessage);
                            e.printStackTrace();
                        }
                        break;
                    case 4:
                        String deletemessage = (String) msg.obj;
                        try {
                            entity = items.get(positionFlag).getFindEntity();
                            if (CodeException.DealCode(mContext, deletemessage)) {
                                JSONObject jsonObject = new JSONObject(deletemessage);
                                int codeInt = jsonObject.optInt("code");
                                if (codeInt == 0) {
                                    //删除评论返回信息
                                    JSONArray date = jsonObject.optJSONArray("data");
                                    List<EvaluateEntity> evaluateEntities = new ArrayList<EvaluateEntity>();
                                    for (int i = 0; i < date.length(); i++) {
                                        JSONObject object = date.optJSONObject(i);
                                        EvaluateEntity evaluateEntity = new EvaluateEntity();
                                        evaluateEntity.setUsername(object.optString("username"));
                                        evaluateEntity.setCan_del(object.optBoolean("can_del"));
                                        evaluateEntity.setContent(object.optString("content"));
                                        evaluateEntity.setDocument_id(object.optString("document_id"));
                                        evaluateEntities.add(evaluateEntity);
                                    }
                                    entity.setEvaluate(evaluateEntities);
                                    setData(entity, positionFlag);
                                    notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            NetTool.showExceptionDialog(mContext, deletemessage);
                            e.printStackTrace();
                        }
                        break;
                    case 5:
                        // For a post-delete reply only the code matters, so no entity is loaded
                        // and no body fields are read.
                        String result = (String) msg.obj;
                        try {
                            if (CodeException.DealCode(mContext, result)) {
                                JSONObject jsonObject = new JSONObject(result);
                                int codeInt = jsonObject.optInt("code");
                                if (codeInt == 0) {
                                    // 置空后 setData 会把该条从列表中移除
                                    entity = null;
                                    setData(entity, positionFlag);
                                    notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            NetTool.showExceptionDialog(mContext, result);
                            e.printStackTrace();
                        }
                        break;
                }

            }
        };

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the MessageItem itself; the post data is reached through getFindEntity.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when setData removes a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycles convertView. A row is inflated only when none is offered, and its ViewHolder is
        // stored as the tag so reuse skips the id lookups.
        if (null == convertView) {
            // Inflated with a null root, so the ListView's layout parameters are not applied to
            // the row's root view at inflation time.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_find, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both shared fields must be set before setData, which reads viewHolder and receives this
        // entity and position.
        entity = items.get(position).getFindEntity();
        setData(entity, position);
        return convertView;
    }

    /**
     * Caches one row's views. The fields are package-private so the injector class in the same
     * package can assign them.
     */
    static class ViewHolder {
        @InjectView(R.id.iv_findphoto)
        CircularImageView ivFindphoto;
        @InjectView(R.id.tv_findname)
        TextView tvFindname;
        @InjectView(R.id.tv_finddcontent)
        TextView tvFinddcontent;
        @InjectView(R.id.gv_findpic)
        MyGridView gvFindpic;
        @InjectView(R.id.tv_time)
        TextView tvTime;
        @InjectView(R.id.iv_findcomment)
        ImageView ivFindcomment;
        @InjectView(R.id.iv_findzan)
        ImageView ivFindzan;
        @InjectView(R.id.iv_finddel)
        ImageView ivFinddel;
        @InjectView(R.id.iv_findcomment_zan)
        ImageView ivFindcommentZan;
        @InjectView(R.id.tv_commentpeople)
        TextView tvCommentpeople;
        @InjectView(R.id.ll_zancontainer)
        LinearLayout llZancontainer;
        @InjectView(R.id.tv_line)
        TextView tvLine;
        @InjectView(R.id.lv_comment)
        NoScrollListView lvComment;
        @InjectView(R.id.ll_commentdetail)
        LinearLayout llCommentdetail;

        /**
         * Looks up all fourteen views once for each inflated row; recycled rows reuse the holder
         * from the tag.
         */
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Fills the bound row from entity and attaches listeners that capture this entity and flag,
     * where flag is the row position the callbacks later copy into positionFlag. The like, comment
     * and comment-list listeners are replaced on every bind, so a recycled row does not act on the
     * previous post. A null entity means the post was deleted, and the row at flag is removed from
     * items instead.
     */
    private void setData(final FindDataEntity entity, final int flag) {
        if (entity != null) {
            // The avatar loads asynchronously with the shared options; the placeholder shows while
            // loading and when the URL is empty or the load fails.
            ImageLoader.getInstance().displayImage(entity.getAvatar(), viewHolder.ivFindphoto, imageLoaderOptions);
            viewHolder.tvFindname.setText(entity.getUsername());
            viewHolder.tvFinddcontent.setText(entity.getContent());
            viewHolder.tvTime.setText(entity.getTime());
            // The delete button appears only for posts the server marked can_del. GONE hides it
            // and also removes the space it would take.
            if (entity.isCan_del()) {
                viewHolder.ivFinddel.setVisibility(View.VISIBLE);
                viewHolder.ivFinddel.setOnClickListener(new View.OnClickListener() {//点击删除按钮
                    @Override
                    public void onClick(View v) {
                        // A confirm dialog guards deletion; only the positive button sends the
                        // request.
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
                        builder.setMessage("您确定要删除此条消息吗？");
                        builder.setTitle("提示");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends a GET to foundDel with the post's document_id appended.
                                // The reply goes to handler case 5, which removes the row at flag.
                                NetworkFactory networkDel = OkhttpFactory.getInstance();
                                SuccessfulCallback successDel = new SuccessfulCallback() {

                                    @Override
                                    public void success(String data) {
                                        loadingDialog.dismiss();
                                        // A null body is ignored after the loading dialog closes,
                                        // so the row stays as it was.
                                        if (null == data) {
                                            return;
                                        } else {
                                            if (CodeException.DealCode(mContext, data)) {
                                                Message message = new Message();
                                                message.obj = data;
                                                message.what = 5;
                                                handler.sendMessage(message);
                                                // Records which row the queued case-5 message
                                                // applies to.
                                                positionFlag = flag;
                                            }
                                        }
                                    }

                                    @Override
                                    public void success(InputStream inputStream, long contentLength) {

                                    }
                                };
                                FailCallback failDel = new FailCallback() {
                                    @Override
                                    public void fail(String errMsg) {
                                        loadingDialog.dismiss();
                                        NetTool.showExceptionDialog(mContext, errMsg);
                                    }
                                };
                                // Shown before start is called; both the success and the fail
                                // callback dismiss it.
                                loadingDialog.show();
                                try {
                                    networkDel.start(NetworkFactory.GET, urlManager.foundDel() + "&document_id=" + entity.getDocument_id(), null, successDel, failDel);
                                    Log.i("", urlManager.foundDel() + "&document_id=" + entity.getDocument_id());

                                } catch (EallcnNetworkDisableException e) {
                                    // If start throws EallcnNetworkDisableException, its message
                                    // is shown in a dialog.
                                    NetTool.showExceptionDialog(mContext, e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.create().show();
                    }
                });
            } else {
                viewHolder.ivFinddel.setVisibility(View.GONE);
            }
            // Chooses the request from the current praised flag. A liked post calls PraiseDel,
            // whose reply is case 2. Any other post calls PraiseSave, whose reply is case 1. The
            // local flag is not changed here; it changes only when the handler applies the reply.
            viewHolder.ivFindzan.setOnClickListener(new View.OnClickListener() {//点击点赞
                @Override
                public void onClick(View v) {
                    if (entity.isPraised()) {//如果已经点赞
                        NetworkFactory networkCancle = OkhttpFactory.getInstance();
                        SuccessfulCallback successCancle = new SuccessfulCallback() {

                            @Override
                            public void success(String data) {
                                loadingDialog.dismiss();
                                if (null == data) {
                                    return;
                                } else {
                                    if (CodeException.DealCode(mContext, data)) {
                                        Message message = new Message();
                                        message.what = 2;
                                        message.obj = data;
                                        handler.sendMessage(message);
                                        positionFlag = flag;
                                    }
                                }
                            }

                            @Override
                            public void success(InputStream inputStream, long contentLength) {

                            }
                        };
                        FailCallback failCancle = new FailCallback() {
                            @Override
                            public void fail(String errMsg) {
                                loadingDialog.dismiss();
                                NetTool.showExceptionDialog(mContext, errMsg);
                            }
                        };
                        loadingDialog.show();
                        try {
                            // Both like endpoints take the post id as fk_found_id, while post
                            // deletion sends it as document_id.
                            networkCancle.start(NetworkFactory.GET, urlManager.PraiseDel() + "&fk_found_id=" + entity.getDocument_id(), null, successCancle, failCancle);
                            Log.i("", urlManager.PraiseDel() + "&fk_found_id=" + entity.getDocument_id());

                        } catch (EallcnNetworkDisableException e) {
                            NetTool.showExceptionDialog(mContext, e.getMessage());
                            e.printStackTrace();
                        }
                    } else {//如果没有点赞
                        NetworkFactory networkZan = OkhttpFactory.getInstance();
                        SuccessfulCallback successZAN = new SuccessfulCallback() {

                            @Override
                            public void success(String data) {
                                loadingDialog.dismiss();
                                if (null == data) {
                                    return;
                                } else {
                                    if (CodeException.DealCode(mContext, data)) {
                                        Message message = new Message();
                                        message.what = 1;
                                        message.obj = data;
                                        handler.sendMessage(message);
                                        positionFlag = flag;
                                    }
                                }
                            }

                            @Override
                            public void success(InputStream inputStream, long contentLength) {

                            }
                        };
                        FailCallback failZan = new FailCallback() {
                            @Override
                            public void fail(String errMsg) {
                                loadingDialog.dismiss();
                                NetTool.showExceptionDialog(mContext, errMsg);
                            }
                        };
                        loadingDialog.show();
                        try {
                            networkZan.start(NetworkFactory.GET, urlManager.PraiseSave() + "&fk_found_id=" + entity.getDocument_id(), null, successZAN, failZan);
                            Log.i("", urlManager.PraiseSave() + "&fk_found_id=" + entity.getDocument_id());

                        } catch (EallcnNetworkDisableException e) {
                            NetTool.showExceptionDialog(mContext, e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
            });
            viewHolder.ivFindcomment.setOnClickListener(new View.OnClickListener() {//点击评论
                @Override
                public void onClick(View v) {
                    // Passes the adapter's handler and this row's flag, so the comment reply lands
                    // in case 3 for this row.
                    inputComment(mContext, entity, handler, flag);
                }
            });
            viewHolder.lvComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // position here is the comment's index in the nested list, not the post's row.
                    // Tapping a comment does nothing unless that comment is can_del.
                    if (entity.getEvaluate().get(position).isCan_del()) {//如果是可删除的评论
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
                        builder.setMessage("您确定要删除此条评论吗？");
                        builder.setTitle("提示");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                NetworkFactory networkCommentDel = OkhttpFactory.getInstance();
                                SuccessfulCallback successCommentDel = new SuccessfulCallback() {

                                    @Override
                                    public void success(String data) {
                                        loadingDialog.dismiss();
                                        if (null == data) {
                                            return;
                                        } else {
                                            if (CodeException.DealCode(mContext, data)) {
                                                Message message = new Message();
                                                message.what = 4;
                                                message.obj = data;
                                                handler.sendMessage(message);
                                                positionFlag = flag;
                                            }
                                        }
                                    }

                                    @Override
                                    public void success(InputStream inputStream, long contentLength) {

                                    }
                                };
                                FailCallback failcommentDel = new FailCallback() {
                                    @Override
                                    public void fail(String errMsg) {
                                        loadingDialog.dismiss();
                                        NetTool.showExceptionDialog(mContext, errMsg);
                                    }
                                };
                                loadingDialog.show();
                                try {
                                    // Needs both ids: fk_found_id is the post and document_id is
                                    // the comment. For example, post 7 and comment 42 give
                                    // EvaluateDel() + "&fk_found_id=7&document_id=42".
                                    String url = urlManager.EvaluateDel() + "&fk_found_id=" + entity.getDocument_id() + "&document_id=" + entity.getEvaluate().get(position).getDocument_id();
                                    networkCommentDel.start(NetworkFactory.GET, url, null, successCommentDel, failcommentDel);
                                    Log.i("", url);

                                } catch (EallcnNetworkDisableException e) {
                                    NetTool.showExceptionDialog(mContext, e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.create().show();

                    }
                }
            });
            //将图片加载到gridview中
            if (entity.getImages() != null && entity.getImages().size() != 0) {
                viewHolder.gvFindpic.setVisibility(View.VISIBLE);
                // A new FindPicAdapter is built on each bind, so a recycled row's grid shows only
                // this post's images.
                FindPicAdapter picAdapter = new FindPicAdapter(mContext, entity.getImages());
                viewHolder.gvFindpic.setAdapter(picAdapter);
                picAdapter.notifyDataSetChanged();
                viewHolder.gvFindpic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Collects each image's big_url and desc in list order, so the pager's
                        // index matches the grid's index.
                        if (entity.getImages().size() > 0) {
                            PhotoNewEntity photoEntity = new PhotoNewEntity();
                            ArrayList<String> photoList = new ArrayList<String>();
                            ArrayList<String> photoDate = new ArrayList<String>();
                            ArrayList<PhotoNewEntity> photoNewEntities = new ArrayList<PhotoNewEntity>();
                            // All the URLs go into one PhotoNewEntity. Its type is set on each
                            // pass, so it ends up holding the last image's desc.
                            for (int i = 0; i < entity.getImages().size(); i++) {
                                photoList.add(entity.getImages().get(i).getBig_url());
                                photoDate.add(entity.getImages().get(i).getDesc());
                                photoEntity.setPhoto_url(photoList);
                                photoEntity.setType(entity.getImages().get(i).getDesc());
                            }
                            photoNewEntities.add(photoEntity);
                            Intent intent = new Intent(mContext, ImagePagerActivity.class);
                            intent.putExtra("date", photoDate);
                            intent.putExtra("list", photoNewEntities);
                            // For example, with three images and a tap on the second one, position
                            // is 1 and the single entity holds all three URLs.
                            intent.putExtra("position", position);
                            intent.putExtra("title", "图片浏览");
                            mContext.startActivity(intent);
                            // The slide transition is applied to the activity just started, so
                            // this call must come right after startActivity.
                            mContext.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                        }
                    }
                });

            } else {
                // Hidden both when the list is null and when it is empty.
                viewHolder.gvFindpic.setVisibility(View.GONE);
            }
            //加载所有评论
            updateComment(viewHolder, entity.getEvaluate());
            //加载所有点赞人数
            updateZan(viewHolder, entity.getPraise(), entity.isPraised());
            //更新评论赞listview的背景
            updateBg(viewHolder, entity);

        } else {
            // Reached from handler case 5. The deleted post is dropped by index, so every later
            // position shifts down by one.
            items.remove(flag);
            notifyDataSetChanged();
        }
    }

    /**
     * Decides which parts of the comment box show. With no likes and no comments the box is hidden
     * entirely. With only one kind present, only the like strip or only the comment list shows.
     * With both present, both show along with the divider tvLine. Both lists must be non-null,
     * since size() is called on them directly.
     */
    private void updateBg(ViewHolder viewHolder, FindDataEntity entity) {
        if (entity.getPraise().size() == 0 && entity.getEvaluate().size() == 0) {
            viewHolder.llCommentdetail.setVisibility(View.GONE);
        } else {
            viewHolder.llCommentdetail.setVisibility(View.VISIBLE);
            if (entity.getPraise().size() > 0 && entity.getEvaluate().size() == 0) {//有点赞无评论
                viewHolder.tvLine.setVisibility(View.GONE);

                viewHolder.lvComment.setVisibility(View.GONE);
                viewHolder.llZancontainer.setVisibility(View.VISIBLE);
            } else if (entity.getEvaluate().size() > 0 && entity.getPraise().size() == 0) {//有评论但是无点赞
                viewHolder.tvLine.setVisibility(View.GONE);
                viewHolder.llZancontainer.setVisibility(View.GONE);
                viewHolder.lvComment.setVisibility(View.VISIBLE);
            } else {//有点赞有评论
                viewHolder.tvLine.setVisibility(View.VISIBLE);
                viewHolder.lvComment.setVisibility(View.VISIBLE);
                viewHolder.llZancontainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Joins the liker names with commas into tvCommentpeople and sets the like icon from praised.
     * Each pass trims a leading comma and then appends "," plus the name. For [A,B,C] the text
     * goes ",A", then "A,B", then "A,B,C"; a single name is used as it is. A null or empty list
     * hides the like marker and clears the text, so a recycled row shows no stale names.
     */
    private void updateZan(ViewHolder viewHolder, List<String> praise, boolean praised) {
        if (praise != null && praise.size() > 0) {
            viewHolder.ivFindcommentZan.setVisibility(View.VISIBLE);
            String str = "";
            for (int i = 0; i < praise.size(); i++) {
                if (praise.size() == 1) {
                    str = praise.get(i);
                } else {
                    if (str.startsWith(",")) {
                        str = str.substring(1, str.length());
                    }
                    str += "," + praise.get(i);
                }
                // setText runs on every pass, but only the final joined string remains visible.
                viewHolder.tvCommentpeople.setText(str);
            }

        } else {
            viewHolder.ivFindcommentZan.setVisibility(View.GONE);
            viewHolder.tvCommentpeople.setText("");
        }
        // The icon follows the praised flag even when no names came back.
        if (praised) {
            viewHolder.ivFindzan.setImageResource(R.drawable.find_zan_selected);
        } else {
            viewHolder.ivFindzan.setImageResource(R.drawable.find_zan_normal);
        }
    }

    /**
     * Always installs a new FindCommentAdapter. With no comments it gets an empty list, so a
     * recycled row's old comments disappear. The post id comes from the entity field, not a
     * parameter; it matches this row because every caller that reaches here sets that field before
     * calling setData.
     */
    private void updateComment(ViewHolder viewHolder, List<EvaluateEntity> evaluate) {
        if (evaluate != null && evaluate.size() > 0) {
            FindCommentAdapter findCommentAdapter = new FindCommentAdapter(mContext, evaluate, entity.getDocument_id());
            viewHolder.lvComment.setAdapter(findCommentAdapter);
            findCommentAdapter.notifyDataSetChanged();
        } else {
            List<EvaluateEntity> newEvaluate = new ArrayList<EvaluateEntity>();
            FindCommentAdapter findCommentAdapter = new FindCommentAdapter(mContext, newEvaluate, entity.getDocument_id());
            viewHolder.lvComment.setAdapter(findCommentAdapter);
            findCommentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 弹出输入评论对话框
     */
    public void inputComment(final Activity context, final FindDataEntity data, final Handler handler, final int flag) {
        // Checks the text, closes the keyboard and the dialog, then POSTs fk_found_id and content
        // to EvaluateSave. On success the callback posts what=3 to the given handler and stores
        // flag in positionFlag.
        showInputComment(context, "请输入您的评论", new CommentDialogListener() {

            @Override
            public void onShow(int[] editTxtLocation) {
            }

            @Override
            public void onClickPublish(Dialog dlg, EditText editText, final TextView textView) {
                final String comment = editText.getText().toString();

                // Text made only of whitespace counts as empty. The method returns early, so the
                // dialog stays open for more typing.
                if (comment.trim().equals("")) {//评论内容为空
                    Toast.makeText(context, "评论不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                textView.setClickable(true);
                // 如果前面没有被拦截掉，那么直接隐藏软键盘
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden through the input's window token while the dialog is
                // still showing, before it is dismissed.
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                editText.clearFocus();
                dlg.dismiss();

                //评论网络请求
                NetworkFactory networkCommnet = OkhttpFactory.getInstance();
                SuccessfulCallback successCommnet = new SuccessfulCallback() {

                    @Override
                    public void success(String data) {
                        loadingDialog.dismiss();
                        if (null == data) {
                            return;
                        } else {
                            if (CodeException.DealCode(mContext, data)) {
                                Message message = new Message();
                                message.what = 3;
                                message.obj = data;
                                handler.sendMessage(message);
                                positionFlag = flag;
                            }
                        }
                    }

                    @Override
                    public void success(InputStream inputStream, long contentLength) {

                    }
                };
                FailCallback failCommnet = new FailCallback() {
                    @Override
                    public void fail(String errMsg) {
                        loadingDialog.dismiss();
                        NetTool.showExceptionDialog(mContext, errMsg);
                    }
                };
                loadingDialog.show();
                try {
                    // Sent as POST parameters, so the comment text does not go into the URL the
                    // way the ids do in the other requests.
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("fk_found_id", data.getDocument_id());
                    params.put("content", comment);
                    networkCommnet.start(NetworkFactory.POST, new UrlManager(mContext).EvaluateSave(), params, successCommnet, failCommnet);

                } catch (EallcnNetworkDisableException e) {
                    NetTool.showExceptionDialog(mContext, e.getMessage());
                    e.printStackTrace();
                }
            }


            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Shows a full-screen translucent dialog with the comment box and routes its events to
     * listener, which may be null. Tapping the outer container dismisses the dialog and calls
     * onDismiss. The publish button passes the dialog, the input and itself to onClickPublish,
     * which decides whether to close the dialog.
     */
    private static Dialog showInputComment(Activity activity, CharSequence hint,
                                           final CommentDialogListener listener) {
        final android.app.Dialog dialog = new android.app.Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);

        dialog.setContentView(R.layout.view_input_comment);

        dialog.findViewById(R.id.input_comment_dialog_container).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        if (null != listener) {
                            listener.onDismiss();
                        }
                    }
                });

        final EditText input = (EditText) dialog.findViewById(R.id.input_comment);
        input.setHint(hint);
        input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        final TextView btn = (TextView) dialog.findViewById(R.id.btn_publish_comment);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onClickPublish(dialog, input, btn);
                }
            }
        });

        // Cancelable, so the back key also closes the dialog, but that path does not call
        // onDismiss.
        dialog.setCancelable(true);
        dialog.show();

        Handler handler = new Handler();
        // After a 300 ms delay, onShow receives the input container's on-screen x and y in an
        // int[2]. The delay lets the shown dialog lay out, since a view that is not yet laid out
        // reports its location as 0,0.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    int[] location = new int[2];
                    dialog.findViewById(R.id.input_comment_container).getLocationOnScreen(location);

                    listener.onShow(location);
                }
            }
        }, 300);

        return dialog;
    }

    /**
     * Callbacks for the comment dialog: onDismiss after an outside tap, onShow with the input's
     * screen position, and onClickPublish when the publish button is pressed.
     */
    public interface CommentDialogListener {
        public void onDismiss();

        public void onShow(int[] editTxtLocation);

        public void onClickPublish(Dialog dlg, EditText editText, final TextView textView);
    }
}
