/*
 * Base for the form's picker buttons: a single-line TextView sized from a given pixel width and a
 * dp height, whose text, colour and gravity come from a WidgetEntity. The constructor also reads
 * the saved base URI and token from the "token" preferences into fields that subclasses use when
 * they build requests. Subclasses call this constructor first and then adjust the text, colour,
 * icon and click handling, storing what the user picks in the shared post map and pushing that map
 * to InitNavigation.
 */
package com.syrono.fangkehui.definewidget;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.broadcastReceiver.MapObject;
import com.syrono.fangkehui.entity.WidgetEntity;
import com.syrono.fangkehui.util.DisplayUtil;
import com.syrono.fangkehui.util.InitNavigation;
import com.syrono.fangkehui.util.IsNullOrEmpty;

import java.io.Serializable;
import java.util.Map;

public class DefineBaseButton extends TextView implements Serializable,MapObject {
    private boolean isPicVisible;
    protected InitNavigation initNavigation;

    /**
     * True for the icon style: text defaults to left gravity and main_color, and the right arrow
     * may be drawn; subclasses read it to choose colours and decide whether to refresh.
     */
    protected boolean isPic;

    public DefineBaseButton(Activity context, WidgetEntity jsonEntity, int width, boolean isPic, String textColor, String textAlign, Map postMap, InitNavigation initNavigation, int height,boolean showRightDrawbale) {
        super(context);
        this.initNavigation = initNavigation;
        SharedPreferences sharedPreferences = context
                .getSharedPreferences("token", context.MODE_PRIVATE); //私有数据
        // Both values default to "" when nothing has been saved, and they are read only here, so a
        // token saved after this button is built is not seen by it.
        baseUri = sharedPreferences.getString("baseuri","");
        token = sharedPreferences.getString("token", "");
        this.isPic = isPic;
        setClickable(true);//设置触发点击事件
        setSingleLine(true);//设置单行模式
        setEllipsize(TextUtils.TruncateAt.valueOf("END"));//末尾省略号
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // width is used as given, in pixels, while the height is converted from dp; a height of 0
        // or less falls back to 50dp.
        lp.width=width;
        if(height>0){
            lp.height=DisplayUtil.dip2px(context,height);
        }else{
            lp.height=DisplayUtil.dip2px(context,50);
        }
        // An explicit textAlign wins, and any value other than left, right or center leaves the
        // default gravity unchanged. Without one, icon buttons sit left and plain buttons are
        // centred.
        if(!IsNullOrEmpty.isEmpty(textAlign)){
            if(textAlign.equals("left")){
                this.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            }else if(textAlign.equals("right")){
                this.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            }else if(textAlign.equals("center")){
                this.setGravity(Gravity.CENTER);
            }
        }else{
            if(isPic){
                this.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            }else{
                this.setGravity(Gravity.CENTER);
            }
        }
        setLayoutParams(lp);
        setPadding(0, 0, DisplayUtil.dip2px(context, 5), 0);
        if(!IsNullOrEmpty.isEmpty(jsonEntity.getValue())){
            // Only strings longer than seven characters are parsed, so "#80FF0000" is used while a
            // six-digit "#FF0000" falls through to the theme colours below.
            if(!IsNullOrEmpty.isEmpty(textColor) && textColor.startsWith("#") && textColor.length() > 7){
                this.setTextColor(Color.parseColor(textColor));
            }else if(isPic){
                this.setTextColor(getResources().getColor(R.color.main_color));
            }else{
                this.setTextColor(getResources().getColor(R.color.font_text));
            }
            // Text is shown only when the value neither starts with "{" nor ends with "}"; JSON
            // values such as {"min":"1"} are left for subclasses to format.
            if(!jsonEntity.getValue().startsWith("{") && !jsonEntity.getValue().endsWith("}")){
                this.setText(jsonEntity.getValue());
            }

        }else{
            // With no value, the placeholder is set after the name and so replaces it, in the
            // lighter font_text2; with neither, no text is set and only the colour changes.
            if(!IsNullOrEmpty.isEmpty(jsonEntity.getName())){
                this.setText(jsonEntity.getName());
                this.setTextColor(getResources().getColor(R.color.font_text));
            }
            if(!IsNullOrEmpty.isEmpty(jsonEntity.getPlaceholder())){
                this.setText(jsonEntity.getPlaceholder());
                this.setTextColor(getResources().getColor(R.color.font_text2));
            }
            if(IsNullOrEmpty.isEmpty(jsonEntity.getName()) && IsNullOrEmpty.isEmpty(jsonEntity.getPlaceholder())){
                this.setTextColor(getResources().getColor(R.color.main_color));
            }
        }
        if(isPic && showRightDrawbale){
            Drawable moreIcon = getResources().getDrawable(R.drawable.arrow_right);
            // Compound drawables need bounds before they draw; the icon keeps its minimum size.
            moreIcon.setBounds(0, 0, moreIcon.getMinimumWidth(), moreIcon.getMinimumHeight()); //设置边界
            this.setCompoundDrawables(null, null, moreIcon, null);//画在右边
        }

    }

    /**
     * Replaces the right-hand drawable, including an arrow set by the constructor, and redraws; a
     * null drawable is ignored and the current one stays.
     */
    public void setIcon(Drawable value) {
        if (value != null) {
            value.setBounds(0, 0, value.getMinimumWidth(), value.getMinimumHeight()); //设置边界
            this.setCompoundDrawables(null, null, value, null);
            invalidate();
        }
    }
    /**
     * Filled from preferences in the constructor and left package-visible so subclasses such as
     * the house chooser can build request URLs.
     */
    String token,baseUri;
}
