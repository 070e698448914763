/*
 * Renders the pending image uploads of UploadImageActivity and wires each row's controls back into
 * that activity. Each row shows a 100x100 thumbnail, a status label coloured by the entity's state
 * and the chosen image type; while the entity's flag allows it, the row also shows a delete icon
 * and an enabled resend button. Resend checks that a type is set, records which rows are already
 * uploaded in activity.codes, re-encodes the file with the watermark settings held here, and hands
 * it to activity.UploadImage. Tapping the type label opens ImageTypeSelectActivity for a result
 * tied to the row position.
 */
package com.syrono.fangkehui.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.activity.ImageTypeSelectActivity;
import com.syrono.fangkehui.activity.UploadImageActivity;
import com.syrono.fangkehui.entity.UploadImageEntity;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.util.FileUploadUtil;
import com.syrono.fangkehui.util.ImageUtils;
import com.syrono.fangkehui.util.IsNullOrEmpty;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 上传图片列表（与 AliyunUploadImageAdapter 同一行布局）：缩略图、上传状态、图片类型、删除与重新上传。
 * 重新上传时按水印参数重新压缩图片，再交给 UploadImageActivity.UploadImage。
 */
public class UploadImageAdapter extends BaseAdapter {
    private UploadImageActivity activity;
    private List<UploadImageEntity> entities;
    /**
     * waterTitle and waterLoc are passed to FileUploadUtil.getimage on resend; default_type is the
     * label shown when a row has no type of its own.
     */
    private String waterTitle, waterLoc, default_type;
    private int image_width;
    /**
     * Forwarded unchanged to FileUploadUtil.getimage along with image_width.
     */
    private double water_tm;
    private Bitmap mBitmap;

    // uploadUri, postMap and token are applied by UploadImageActivity.UploadImage itself; mBitmap is
    // the watermark already loaded from watermakerUrl.
    public UploadImageAdapter(UploadImageActivity activity, List<UploadImageEntity> entities, String uploadUri,
                              Map<String, String> postMap, String watermakerUrl, String waterTitle, String waterLoc,
                              int image_width, String default_type, String token, double water_tm, Bitmap mBitmap) {
        this.activity = activity;
        this.entities = entities;
        this.waterTitle = waterTitle;
        this.waterLoc = waterLoc;
        this.image_width = image_width;
        this.default_type = default_type;
        this.water_tm = water_tm;
        this.mBitmap = mBitmap;
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_uploadimage, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final UploadImageEntity entity = entities.get(position);
        if (!IsNullOrEmpty.isEmpty(entity.getImagepath())) {
            holder.ivImage.setImageBitmap(ImageUtils.getImageThumbnail(entity.getImagepath(), 100, 100));
        }
        // 0 waiting, 1 uploaded, 2 failed
        if (entity.getState() == 1) {
            holder.tvProgressbar.setText(activity.getString(R.string.uploadsuccess));
            holder.tvProgressbar.setBackgroundResource(R.color.main_color);
        } else if (entity.getState() == 2) {
            holder.tvProgressbar.setText(activity.getString(R.string.uploadfailed));
            holder.tvProgressbar.setBackgroundResource(R.color.red);
        } else {
            holder.tvProgressbar.setText(activity.getString(R.string.waitupload));
            holder.tvProgressbar.setBackgroundResource(R.color.lineColor);
        }
        // Only rows not yet uploaded can be deleted or sent again.
        holder.ivDelete.setVisibility(entity.isIfDelate() ? View.VISIBLE : View.GONE);
        holder.btAgain.setBackgroundResource(entity.isIfDelate() ? R.color.main_color : R.color.lineColor);
        holder.btAgain.setEnabled(entity.isIfDelate());
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the row at the position captured when it was bound; the redraw rebinds
                // all rows, so the later rows get their new positions.
                entities.remove(position);
                notifyDataSetChanged();
                // When the last row is removed, the activity is told to hide its button.
                if (entities.size() == 0) {
                    activity.setButtonGone();
                }
            }
        });
        holder.btAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row without a chosen type is not sent; a toast asks for a type and nothing
                // else changes.
                if (IsNullOrEmpty.isEmpty(entity.getType())) {
                    Toast.makeText(activity, activity.getString(R.string.imagetypeEmpty), Toast.LENGTH_SHORT).show();
                    return;
                }
                // codes gets one slot per current row, 1 for rows already uploaded and 0 for the
                // rest; for example states [1,2,0] give [1,0,0].
                activity.codes = new int[entities.size()];
                for (int i = 0; i < entities.size(); i++) {
                    activity.codes[i] = entities.get(i).getState() == 1 ? 1 : 0;
                }
                // The re-encoded copy is written to a new file in the external upload folder,
                // named by the current time in milliseconds; mkdirs does nothing when the folder
                // already exists.
                File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Vanke/upload/");
                folder.mkdirs();
                String fileName = new File(folder, System.currentTimeMillis() + ".jpg").getAbsolutePath();
                File imageFile = FileUploadUtil.getimage(entity.getImagepath(), fileName, mBitmap, waterTitle, waterLoc,
                        water_tm, image_width);
                // Both the original path and the re-encoded file are passed, together with the row
                // position.
                activity.UploadImage(entity.getImagepath(), position, imageFile);
            }
        });
        // The row's own type wins, then the default type, then the placeholder.
        if (!IsNullOrEmpty.isEmpty(entity.getSelectedType())) {
            holder.tvSelected.setText(entity.getSelectedType());
        } else if (!IsNullOrEmpty.isEmpty(default_type)) {
            holder.tvSelected.setText(default_type);
        } else {
            holder.tvSelected.setText("请输入图片类型");
        }
        holder.tvSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ImageTypeSelectActivity.class);
                intent.putExtra("imagetypes", (Serializable) entity.getImagetype());
                // The position is sent as a string extra, and the result comes back to the
                // activity's onActivityResult under the Global.INTENT_SEND request code.
                intent.putExtra("position", position + "");
                activity.startActivityForResult(intent, Global.INTENT_SEND);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView ivImage;
        ImageView ivDelete;
        TextView tvSelected;
        TextView tvProgressbar;
        Button btAgain;

        ViewHolder(View view) {
            ivImage = (ImageView) view.findViewById(R.id.iv_image);
            ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
            tvSelected = (TextView) view.findViewById(R.id.tv_selected);
            tvProgressbar = (TextView) view.findViewById(R.id.tv_progressbar);
            btAgain = (Button) view.findViewById(R.id.bt_again);
        }
    }
}
