/*
 * List adapter for the images AliyunUploadImageActivity queues for upload. Each row shows a
 * 100×100 thumbnail, a status label chosen by the entity's state (0, 1 or 2) and an image-type
 * label. When an entity is in delete mode, its row can be removed or re-uploaded. A retry writes
 * one status code per entry into the activity's codes array and calls its UploadImage. Tapping the
 * type label opens ImageTypeSelectActivity for a result under Global.INTENT_SEND.
 */
package com.syrono.fangkehui.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.activity.AliyunUploadImageActivity;
import com.syrono.fangkehui.activity.ImageTypeSelectActivity;
import com.syrono.fangkehui.entity.UploadImageEntity;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.util.DisplayUtil;
import com.syrono.fangkehui.util.ImageUtils;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.view.MySpinerPopWindow;

import java.io.Serializable;
import java.util.List;

public class AliyunUploadImageAdapter extends BaseAdapter implements AbstractSpinerAdapter.IOnItemSelectListener {

    private AliyunUploadImageActivity activity;
    /**
     * Held as passed in, not copied, so deleting a row removes the entity from this same list.
     */
    private List<UploadImageEntity> entities;
    private String uploadUri;
    /**
     * Type shown for rows whose entity has no selectedType yet.
     */
    private String default_type;

    public AliyunUploadImageAdapter(AliyunUploadImageActivity activity, List<UploadImageEntity> entities, String uploadUri, String selectedType) {
        this.activity = activity;
        this.entities = entities;
        this.uploadUri = uploadUri;
        this.default_type = selectedType;
    }

    @Override
    public int getCount() {
        if (entities == null) {
            return 0;
        }
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_uploadimage, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (!IsNullOrEmpty.isEmpty(entities.get(position).getImagepath())) {
            // ImageUtils returns a 100×100 thumbnail that is set straight onto the row on each
            // bind.
            Bitmap bitmap = ImageUtils.getImageThumbnail(entities.get(position).getImagepath(), 100, 100);
            viewHolder.ivImage.setImageBitmap(bitmap);
        }
        // State 1 shows the uploadsuccess text on main_color, state 2 shows the uploadfailed text
        // on red with the retry button in main_color, and state 0 shows the waitupload text.
        if (entities.get(position).getState() == 1) {
            viewHolder.tvProgressbar.setText(activity.getString(R.string.uploadsuccess));
            viewHolder.btAgain.setBackgroundResource(R.color.lineColor);
            viewHolder.tvProgressbar.setBackgroundResource(R.color.main_color);
        } else if (entities.get(position).getState() == 2) {
            viewHolder.btAgain.setBackgroundResource(R.color.main_color);
            viewHolder.tvProgressbar.setText(activity.getString(R.string.uploadfailed));
            viewHolder.tvProgressbar.setBackgroundResource(R.color.red);
        } else if (entities.get(position).getState() == 0) {
            viewHolder.tvProgressbar.setText(activity.getString(R.string.waitupload));
            viewHolder.btAgain.setBackgroundResource(R.color.lineColor);
        }

        //添加删除标签
        if (entities.get(position).isIfDelate()) {
            viewHolder.btAgain.setBackgroundResource(R.color.main_color);
            viewHolder.ivDelete.setVisibility(View.VISIBLE);
            viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the entry at the position captured when this row was bound, then
                    // refreshes the list; when the list is emptied, the activity's buttons are
                    // also hidden and its dataList cleared.
                    entities.remove(position);
                    notifyDataSetChanged();
                    if (entities.size() == 0) {
                        activity.setButtonGone();
                        activity.dataList.clear();
                    }
                }
            });
            final ViewHolder finalViewHolder = viewHolder;
            viewHolder.btAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String imageType = finalViewHolder.tvSelected.getText().toString();
                    // A retry needs a real type: an empty label or the placeholder set below is
                    // refused with a toast.
                    if (IsNullOrEmpty.isEmpty(imageType) || imageType.equals("请输入图片类型")) {
                        Toast.makeText(activity, activity.getString(R.string.imagetypeEmpty), Toast.LENGTH_SHORT).show();
                    } else {
                        //重新上传
                        activity.codes = new int[entities.size()];
                        for (int i = 0; i < entities.size(); i++) {
                            if (entities.get(i).getState() == 1) {
                                activity.codes[i] = 1;
                            } else {
                                activity.codes[i] = 0;
                            }
                        }
                        activity.UploadImage(entities.get(position).getImagepath(), position);
                    }
                }
            });
        } else {
            // Outside delete mode both listeners are cleared, so a recycled row cannot delete or
            // retry another entry.
            viewHolder.ivDelete.setVisibility(View.GONE);
            viewHolder.ivDelete.setOnClickListener(null);
            viewHolder.btAgain.setOnClickListener(null);
        }

        // The label falls back from the entity's own type to default_type, and then to the
        // placeholder that retry rejects.
        if (!IsNullOrEmpty.isEmpty(entities.get(position).getSelectedType())) {
            viewHolder.tvSelected.setText(entities.get(position).getSelectedType());
        } else {
            if (!IsNullOrEmpty.isEmpty(default_type)) {
                viewHolder.tvSelected.setText(default_type);
            } else {
                viewHolder.tvSelected.setText("请输入图片类型");
            }
        }
        viewHolder.tvSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ImageTypeSelectActivity.class);
                // Sends the entity's type list and the row position as a String; the result comes
                // back to the activity's onActivityResult with request code Global.INTENT_SEND.
                intent.putExtra("imagetypes", (Serializable) entities.get(position).getImagetype());
                intent.putExtra("position", position + "");
                activity.startActivityForResult(intent, Global.INTENT_SEND);

            }
        });
        return convertView;
    }


    /**
     * The five row views, bound by Butter Knife when the holder is built.
     */
    static class ViewHolder {
        @InjectView(R.id.iv_image)
        ImageView ivImage;
        @InjectView(R.id.iv_delete)
        ImageView ivDelete;
        @InjectView(R.id.tv_selected)
        TextView tvSelected;
        @InjectView(R.id.bt_again)
        Button btAgain;
        @InjectView(R.id.tv_progressbar)
        TextView tvProgressbar;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    private void showSpinWindow(TextView tv_selected, final int position, final View convertView) {
        MySpinerPopWindow mSpinerPopWindow = new MySpinerPopWindow(activity, tv_selected, entities.get(position).getImagetype(), position, entities);
        mSpinerPopWindow.refreshData(entities.get(position).getImagetype(), 0);
        mSpinerPopWindow.setItemListener(this);
        mSpinerPopWindow.setWidth(tv_selected.getWidth());
        mSpinerPopWindow.showAsDropDown(tv_selected);
    }


    private void uploadSingleImage(final String uri, final int position, final String imagetype) {
        new Thread() {
            public void run() {
                super.run();
            }
        }.start();

    }

    //计算弹窗位置
    private static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = DisplayUtil.getScreenHeight(anchorView.getContext());
        final int screenWidth = DisplayUtil.getScreenWidth(anchorView.getContext());
        contentView.measure(0, 0);
        // 计算contentView的高宽
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }

    @Override
    public void onItemClick(int pos) {


    }
}
