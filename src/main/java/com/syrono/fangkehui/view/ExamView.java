/*
 * Builds one exam question at a time as a programmatic Android view tree and records each answer
 * in a shared map keyed by "e" plus the question id. The constructor seeds that map with an empty
 * string for each question. drawView renders the title, picks one of four answer widgets by
 * question type and adds a navigation bar from drawBottomView, restoring any earlier answer from
 * the map. The navigation buttons clear the host layout and call drawView for the neighbouring
 * index, so answers survive page changes only through the map. submitExam stops the activity
 * timer, turns the non-empty answers into a JSON-style object string and hands it to ActionUtil
 * under the key "exam".
 */
package com.syrono.fangkehui.view;

import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.activity.ExamActivity;
import com.syrono.fangkehui.entity.ExamDataEntity;
import com.syrono.fangkehui.entity.ExamEntity;
import com.syrono.fangkehui.util.ActionUtil;
import com.syrono.fangkehui.util.DisplayUtil;
import com.syrono.fangkehui.util.IsNullOrEmpty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExamView {
    private Activity activity;
    /**
     * Answer store shared with the caller. Keys are "e" + question id. Values are "" when
     * unanswered, one letter for single choice, letters joined by ";" in sorted order for multiple
     * choice, or the raw typed text for input questions.
     */
    private Map mMap;
    private ExamEntity entity;
    private LinearLayout layout;
    private TextView textView;
    /**
     * Option labels by position; an option list longer than 26 entries would index past the end of
     * this array.
     */
    private String[] letters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Question count, fixed at construction; it drives the "n/size" counter and decides which
     * navigation buttons appear.
     */
    private int size = 0;
    /**
     * Usable content width in pixels (display width minus 40dp), used to size option buttons and
     * input fields.
     */
    private int width = 0;

    public ExamView(Activity activity, ExamEntity examEntity, Map map, TextView textView, LinearLayout layout) {
        this.activity = activity;
        entity = examEntity;
        mMap = map;
        this.textView = textView;
        this.layout = layout;
        size = examEntity.getData().size();
        // The counter starts at the first question; drawView rewrites it for each page.
        textView.setText("1/" + size);
        width = this.activity.getWindowManager().getDefaultDisplay().getWidth();
        // For example, a 1080 px display at density 3 leaves 1080 - 120 = 960 px.
        width = width - DisplayUtil.dip2px(activity, 40);
        // Seeding every key with "" means the drawing and click code gets a non-null value from
        // mMap.get, and can call toString on it, for any question in the list.
        for (int s = 0; s < examEntity.getData().size(); s++)
            map.put("e" + examEntity.getData().get(s).getId(), "");
    }

    /**
     * Returns a full-page vertical layout for the question at zero-based position index. index
     * must address the same question in entity.getData(), because the stored answer is looked up
     * through entity.getData().get(index) rather than through data.
     */
    public View drawView(final ExamDataEntity data, final int index) {
        textView.setText((index + 1) + "/" + size);
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.removeAllViews();
        linearLayout.setGravity(Gravity.LEFT);
        linearLayout.setBackgroundResource(R.color.main_background);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout linearLayoutTitle = new LinearLayout(activity);
        linearLayoutTitle.setGravity(Gravity.LEFT);
        linearLayoutTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayoutTitle.setOrientation(LinearLayout.HORIZONTAL);
        linearLayoutTitle.removeAllViews();
        TextView text = new TextView(activity);
        String t = "";
        // The suffix labels the question kind next to the title; an unrecognised type gets no
        // suffix and, further down, no answer widget.
        if (data.getType().equals("SingleSelect"))
            t = "(单选)";
        else if (data.getType().equals("MultiSelect"))
            t = "(多选)";
        else if (data.getType().equals("Input"))
            t = "(填空)";
        else if (data.getType().equals("InputMore"))
            t = "(简答)";
        text.setText(data.getTitle() + t);
        linearLayoutTitle.addView(text);
        linearLayout.addView(linearLayoutTitle);
        String type = data.getType();
        LinearLayout linearLayoutContent = new LinearLayout(activity);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.setMargins(0, DisplayUtil.dip2px(activity, 20), 0, DisplayUtil.dip2px(activity, 20));
        linearLayoutContent.setLayoutParams(llp);
        linearLayoutContent.setOrientation(LinearLayout.VERTICAL);
        linearLayoutContent.removeAllViews();
        List<String> optionList = new ArrayList<>();
        String options = data.getSelect();
        // The select string is a bracketed list of quoted options: the outer brackets are
        // stripped, the rest is split on commas, and each item later loses its first and last
        // character. For example, ["Red","Blue"] becomes Red and Blue. Null, empty or "[]" leaves
        // the list empty, so no buttons are drawn.
        if (!IsNullOrEmpty.isEmpty(options) && !options.equals("[]")) {
            optionList = Arrays.asList(options.substring(1, options.length() - 1).split(","));
        }
        if (type.equals("SingleSelect")) {
            if (optionList != null && optionList.size() > 0) {
                for (int s = 0; s < optionList.size(); s++) {
                    final Button button = new Button(activity);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    String option = optionList.get(s).substring(1, optionList.get(s).length() - 1);
                    float wid = DisplayUtil.getTextWidth(activity, option, 14);
                    // wid is measured for 14sp text, and obWid converts the width less 30 px to dp
                    // and back to px, so the test is roughly whether the label fits on one line.
                    // If it fits, the button gets a fixed 45dp height; a longer label keeps
                    // wrap_content and the button grows.
                    int obWid = DisplayUtil.px2dip(activity, width - 30);
                    if (wid < DisplayUtil.dip2px(activity, obWid))
                        lp.height = DisplayUtil.dip2px(activity, 45);
                    lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                    lp.setMargins(0, 10, 0, 10);
                    button.setLayoutParams(lp);
                    button.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    button.setTextSize(14F);
                    button.setText("   " + letters[s] + ". " + option);
                    button.setBackgroundResource(R.drawable.bg_border_exam);
                    // The option whose letter equals the stored answer is drawn pressed, which
                    // restores a choice made before navigating away.
                    if (mMap != null && mMap.size() > 0 && mMap.get("e" + entity.getData().get(index).getId()).toString().equals(letters[s])) {
                        button.setBackgroundResource(R.drawable.bg_border_exam_pressed);
                    }
                    final int i = s;
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The parent is linearLayoutContent, which holds only this question's
                            // option buttons. Resetting every child clears the previous selection
                            // before the new letter is saved and highlighted.
                            LinearLayout ll = (LinearLayout) v.getParent();
                            for (int k = 0; k < ll.getChildCount(); k++) {
                                ll.getChildAt(k).setBackgroundResource(R.drawable.bg_border_exam);
                            }
                            mMap.put("e" + entity.getData().get(index).getId(), letters[i]);
                            v.setBackgroundResource(R.drawable.bg_border_exam_pressed);
                        }
                    });
                    linearLayoutContent.addView(button);
                }
            }
        } else if (type.equals("MultiSelect")) {
            // Holds the previously chosen letters from an "A;C" style stored value; an empty
            // stored value splits to a single "", which matches no letter.
            final List selectlist = new ArrayList();
            if (mMap != null && mMap.size() > 0) {
                String[] sels = mMap.get("e" + entity.getData().get(index).getId()).toString().split(";");
                if (sels != null && sels.length > 0) {
                    for (int k = 0; k < sels.length; k++) {
                        selectlist.add(sels[k]);
                    }
                }
            }
            if (optionList != null && optionList.size() > 0) {
                for (int s = 0; s < optionList.size(); s++) {
                    final Button button = new Button(activity);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    String option = optionList.get(s).substring(1, optionList.get(s).length() - 1);
                    float wid = DisplayUtil.getTextWidth(activity, option, 14);
                    int obWid = DisplayUtil.px2dip(activity, width - 30);
                    if (wid < DisplayUtil.dip2px(activity, obWid))
                        lp.height = DisplayUtil.dip2px(activity, 45);
                    lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                    lp.setMargins(0, 10, 0, 10);
                    button.setLayoutParams(lp);
                    button.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    button.setBackgroundResource(R.drawable.bg_border_exam);
                    if (selectlist.size() > 0) {
                        for (int k = 0; k < selectlist.size(); k++) {
                            if (selectlist.get(k).equals(letters[s])) {
                                button.setBackgroundResource(R.drawable.bg_border_exam_pressed);
                            }
                        }
                    }
                    button.setTextSize(14F);
                    button.setText("   " + letters[s] + ". " + optionList.get(s).substring(1, optionList.get(s).length() - 1));
                    // The tag carries this button's on/off state between clicks, starting from
                    // whether its letter was already stored.
                    button.setTag(selectlist.contains(letters[s]) ? "true" : "false");
                    final int i = s;
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click first flips the visual state through the tag, then
                            // recomputes the stored string from the map rather than from the tags.
                            if (v.getTag().toString().equals("true")) {
                                v.setTag("false");
                                v.setBackgroundResource(R.drawable.bg_border_exam);
                            } else {
                                v.setTag("true");
                                v.setBackgroundResource(R.drawable.bg_border_exam_pressed);
                            }
                            List lists = new ArrayList();
                            if (mMap != null && mMap.size() > 0) {
                                String s = mMap.get("e" + entity.getData().get(index).getId()).toString();
                                if(IsNullOrEmpty.isEmpty(s))
                                    lists = new ArrayList();
                                else {
                                    String[] sels = s.split(";");
                                    if (sels != null && sels.length > 0) {
                                        for (int k = 0; k < sels.length; k++) {
                                            lists.add(sels[k]);
                                        }
                                    }
                                }
                            }
                            // If letters are already stored, the clicked letter is removed when
                            // present or appended when absent, and the result is sorted
                            // case-insensitively and joined with ";". For example, stored "A;C"
                            // plus a click on B gives "A;B;C", and a further click on C gives
                            // "A;B". Removing the only letter leaves an empty list and stores "".
                            // With nothing stored, the final branch stores the clicked letter
                            // alone.
                            if (lists != null && lists.size() > 0) {
                                boolean flag = true;
                                for (int k = 0; k < lists.size(); k++) {
                                    if (lists.get(k).equals(letters[i])) {
                                        lists.remove(k);
                                        flag = false;
                                        break;
                                    }
                                }
                                if (flag)
                                    lists.add(letters[i]);
                                if (lists != null && lists.size() > 0) {
                                    String[] array = (String[]) lists.toArray(new String[lists.size()]);
                                    Arrays.sort(array, String.CASE_INSENSITIVE_ORDER);
                                    List al = Arrays.asList(array);
                                    String sig = "";
                                    // This loop variable i shadows the captured option index,
                                    // which is read only above this loop.
                                    for (int i = 0; i < al.size(); i++) {
                                        if (i == 0)
                                            sig = al.get(i).toString();
                                        else
                                            sig += ";" + al.get(i).toString();
                                    }
                                    mMap.put("e" + entity.getData().get(index).getId(), sig);
                                }else
                                    mMap.put("e" + entity.getData().get(index).getId(), "");
                            } else {
                                mMap.put("e" + entity.getData().get(index).getId(), letters[i]);
                            }
                        }
                    });
                    linearLayoutContent.addView(button);
                }
            }
        } else if (type.equals("Input")) {
            LinearLayout ll = new LinearLayout(activity);
            LinearLayout.LayoutParams lp_ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp_ll.height = DisplayUtil.dip2px(activity, 45);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setLayoutParams(lp_ll);
            ll.removeAllViews();
            final EditText editText = new EditText(activity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.height = DisplayUtil.dip2px(activity, 45);
            if (mMap != null && mMap.size() > 0 && !IsNullOrEmpty.isEmpty(mMap.get("e" + entity.getData().get(index).getId()).toString())) {
                editText.setText(mMap.get("e" + entity.getData().get(index).getId()).toString());
            }
            // For rule "double", the decimal keyboard is offered only when the prefilled text is
            // non-empty and has no point; empty or already-dotted text gets the whole-number
            // keyboard.
            if (!IsNullOrEmpty.isEmpty(data.getRule())) {
                if (data.getRule().equals("number"))
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                else if (data.getRule().equals("double")){
                    String content = editText.getText().toString();
                    if (!content.contains(".")&&content.length()!=0){
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    }else {
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    }
                }
            }
            // Saves the text into mMap after every change. tmp holds the text seen before a
            // change, and digits lists the characters kept when filtering.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    tmp = s.toString();
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    if ("double".equals(data.getRule())){
                        String content = editText.getText().toString();
                        // While the text is non-empty and has no point, the decimal keyboard stays
                        // on and every character other than digits and '.' is stripped. Once a
                        // point is present, the keyboard switches to whole numbers.
                        if (!content.contains(".")&&content.length()!=0){
                            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            String str = s.toString();
                            // setText below calls this watcher again, and its beforeTextChanged
                            // stores the unfiltered text in tmp. The nested call then either sees
                            // equal text and returns, or filters once more to an already clean
                            // string, which ends the recursion. An early return skips the map
                            // update only for the nested call; the outer call stores the text
                            // after setText.
                            if (str.equals(tmp)) {
                                return;
                            }
                            StringBuffer sb = new StringBuffer();
                            for (int i=0;i<str.length();i++) {
                                if (digits.indexOf(str.charAt(i))>=0) {
                                    sb.append(str.charAt(i));
                                }
                            }
                            tmp = sb.toString();
                            editText.setText(tmp);
                            editText.setSelection(editText.getText().length());
                        }else {
                            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        }
                    }
                    mMap.put("e" + entity.getData().get(index).getId(), editText.getText().toString());
                }
                String digits=".0123456789";
                String tmp="";
            });

            // With a unit, the field gets a layout weight equal to the content width less the
            // unit's 16sp text width, and the unit label follows it on the same row. Without a
            // unit, the field takes the full content width.
            if (!IsNullOrEmpty.isEmpty(data.getUnit())) {
                int intWid = (int) DisplayUtil.getTextWidth(activity, data.getUnit(), 16);
                lp.weight = width - intWid;
                editText.setLayoutParams(lp);
                ll.addView(editText);
                TextView textView = new TextView(activity);
                textView.setText(data.getUnit());
                ll.addView(textView);
            } else {
                lp.width = width;
                editText.setLayoutParams(lp);
                ll.addView(editText);
            }
            linearLayoutContent.addView(ll);

        } else if (type.equals("InputMore")) {
            // Multi-line answer field 200dp tall; its text is saved to mMap after every change.
            LinearLayout ll = new LinearLayout(activity);
            LinearLayout.LayoutParams lp_ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp_ll.height = DisplayUtil.dip2px(activity, 200);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setLayoutParams(lp_ll);
            ll.removeAllViews();
            final EditText editText = new EditText(activity);
            editText.setGravity(Gravity.AXIS_PULL_AFTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.height = DisplayUtil.dip2px(activity, 200);
            if (mMap != null && mMap.size() > 0 && !IsNullOrEmpty.isEmpty(mMap.get("e" + entity.getData().get(index).getId()).toString())) {
                editText.setText(mMap.get("e" + entity.getData().get(index).getId()).toString());
            }
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    mMap.put("e" + entity.getData().get(index).getId(), editText.getText().toString());
                }
            });

            // The listener asks the scrolling parent not to intercept while the text can scroll,
            // and releases that request on finger up. Returning false leaves the event to the
            // EditText's own handling.
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //内容可滚动时由EditText自己处理滑动
                    if (canVerticalScroll(editText)) {
                        //请求父组件不要拦截该事件
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        //手指抬起时恢复父组件拦截事件
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                    return false;
                }
            });

            lp.width = width;
            editText.setLayoutParams(lp);
            ll.addView(editText);
            linearLayoutContent.addView(ll);

        }
        // The content sits between the title and the navigation bar built for this same index.
        linearLayout.addView(linearLayoutContent);
        linearLayout.addView(drawBottomView(index));
        return linearLayout;
    }

    /**
     * 核心方法，判断EditText是否可以垂直滑动
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //是否能滚动：  内容高度 大于(控件高度 - 包含内边距) 或者  scrollY大于0（粗略的看)
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        // scrollRange is the text layout height minus the visible inner height, so zero means the
        // text fills the box exactly. Shorter text gives a negative range, and with scrollY at 0
        // both tests below are then false.
        if (scrollRange == 0) return false;
        //scrollY 大于0表示不在顶部 ，scrollY 小于 scrollRange - 1 粗略的认为不在底部（不准确，但不影响）
        return scrollY > 0 || scrollY < scrollRange - 1;
    }

    /**
     * Builds the 45dp navigation bar. With a single question there is only Submit; at index 0
     * there is only Next. Otherwise the bar has Last plus either Next or, on the final index,
     * Submit, each centred in an equal-weight half.
     */
    public View drawBottomView(final int index) {
        LinearLayout linearLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.height = DisplayUtil.dip2px(activity, 45);
        lp.gravity = Gravity.CENTER;
        linearLayout.setLayoutParams(lp);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.removeAllViews();
        LinearLayout.LayoutParams lpBtn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lpBtn.width = DisplayUtil.dip2px(activity, 120);
        lpBtn.height = DisplayUtil.dip2px(activity, 40);
        lpBtn.gravity = Gravity.CENTER;
        if (size > 1) {
            if (index == 0) {
                Button btn = new Button(activity);
                btn.setText(activity.getResources().getString(R.string.next));
                btn.setBackgroundResource(R.drawable.bg_border_fullmaincolor);
                btn.setTextColor(activity.getResources().getColor(R.color.white));
                btn.setLayoutParams(lpBtn);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        layout.removeAllViews();
                        // Replacing the page discards the old views; the new page reads its
                        // earlier answer back from mMap.
                        layout.addView(drawView(entity.getData().get(index + 1), index + 1));
                    }
                });
                linearLayout.addView(btn);
            } else {
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                lp1.height = DisplayUtil.dip2px(activity, 50);
                lp1.weight = 1;
                lp1.gravity = Gravity.CENTER;
                LinearLayout ll1 = new LinearLayout(activity);
                ll1.setOrientation(LinearLayout.HORIZONTAL);
                ll1.removeAllViews();
                ll1.setLayoutParams(lp1);
                ll1.setGravity(Gravity.CENTER);

                Button lastBtn = new Button(activity);
                lastBtn.setText(activity.getResources().getString(R.string.last));
                lastBtn.setBackgroundResource(R.drawable.bg_border_fullmaincolor);
                lastBtn.setTextColor(activity.getResources().getColor(R.color.white));
                lastBtn.setLayoutParams(lpBtn);
                ll1.addView(lastBtn);
                lastBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        layout.removeAllViews();
                        layout.addView(drawView(entity.getData().get(index - 1), index - 1));
                    }
                });
                linearLayout.addView(ll1);
                LinearLayout ll2 = new LinearLayout(activity);
                ll2.setOrientation(LinearLayout.HORIZONTAL);
                ll2.removeAllViews();
                ll2.setLayoutParams(lp1);
                ll2.setGravity(Gravity.CENTER);
                Button nextBtn = new Button(activity);
                // The last index gets Submit in place of Next, so Next never asks for an index
                // beyond the list.
                if (index == size - 1) {
                    nextBtn.setText(activity.getResources().getString(R.string.submit));
                    nextBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            submitExam();
                        }
                    });
                } else {
                    nextBtn.setText(activity.getResources().getString(R.string.next));
                    nextBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            layout.removeAllViews();
                            layout.addView(drawView(entity.getData().get(index + 1), index + 1));
                        }
                    });
                }
                nextBtn.setBackgroundResource(R.drawable.bg_border_fullmaincolor);
                nextBtn.setTextColor(activity.getResources().getColor(R.color.white));
                nextBtn.setLayoutParams(lpBtn);
                ll2.addView(nextBtn);
                linearLayout.addView(ll2);
            }
        } else {
            Button sunBtn = new Button(activity);
            sunBtn.setText(activity.getResources().getString(R.string.submit));
            sunBtn.setBackgroundResource(R.drawable.bg_border_fullmaincolor);
            sunBtn.setTextColor(activity.getResources().getColor(R.color.white));
            sunBtn.setLayoutParams(lpBtn);
            sunBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitExam();
                }
            });
            linearLayout.addView(sunBtn);

        }
        return linearLayout;
    }

    /**
     * Stops the exam timer and sends the answers. The JSON string is built by hand: backslashes
     * are escaped first so the later escapes are not doubled, then quotes, line feeds and carriage
     * returns.
     */
    public void submitExam() {

        ExamActivity.stopTimer();
        String exam = "{";
        if (mMap != null && mMap.size() > 0) {
            for (Map.Entry entry : (Set<Map.Entry>) mMap.entrySet()) {
                // Empty answers are left out. For example, e12="B", e13="A;C" and e14="" give
                // {"e12":"B","e13":"A;C"}; key order follows the map's iteration order.
                if (!IsNullOrEmpty.isEmpty((String) entry.getValue()))
                    exam = exam + "\"" + entry.getKey().toString() + "\":\""
                            + ((String) entry.getValue()).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r") + "\",";
            }
            // Drops the trailing comma. If every answer was empty, only "{" remains and this
            // yields "}", which the next step replaces with "{ }".
            exam = exam.substring(0, exam.length() - 1) + "}";
        }
        Map map = new HashMap();
        map.put("exam", exam.equals("}") ? "{ }" : exam);
        // The answer string is passed to ActionUtil in a map under "exam", together with the
        // exam's action.
        new ActionUtil(activity, entity.getAction(), null, null, map, null).ActionClick();
    }
}
