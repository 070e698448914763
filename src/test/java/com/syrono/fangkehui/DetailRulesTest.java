/*
 * Checks that JsonPaser.dealDetailData turns a JSON array of detail items into DetailDataEntity
 * objects, one per item in input order, each item kind filling its own fields, with defaults where
 * an item leaves a field out. Each parsing test passes a compact single-quoted JSON string through
 * parse and asserts on entries by index. The last test uses JsonPaser.parseDetail and
 * ChartLineView instead. It checks that an empty detail and a chart with no columns or lines still
 * build and draw without an alert dialog.
 */
package com.syrono.fangkehui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.syrono.fangkehui.entity.DetailDataEntity;
import com.syrono.fangkehui.entity.LineDataEntity;
import com.syrono.fangkehui.util.JsonPaser;
import com.syrono.fangkehui.view.ChartLineView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** JsonPaser.dealDetailData, the reading of detail items (api.md §8.6), per item kind, and what a detail without some parts still builds. */
@RunWith(RobolectricTestRunner.class)
public class DetailRulesTest {

    /**
     * Builds and fully sets up a fresh Activity on each call because dealDetailData needs one. The
     * items are written with single quotes so they fit in Java strings without escaping, and
     * replace turns every one into a double quote, so no test value may contain an apostrophe.
     */
    private static List<DetailDataEntity> parse(String items) throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        return JsonPaser.dealDetailData(a, new JSONArray(items.replace('\'', '"')));
    }

    @Test
    public void defaultsTextUnitsAndEmptyActions() throws Exception {
        List<DetailDataEntity> e = parse("[{'type':'text','units':[{'text':'a'},{'text':'b','align':'right'}]},"
                + "{'type':'col','units':[{'text':'c'}]},{'type':'icon','url':'u','action':{}},"
                + "{'type':'map','latitude':'39.9','longitude':'116.3','action':{'type':'phone','uri':'1'}}]");
        DetailDataEntity text = e.get(0);
        // The first text item sets no font_color, font_size, gap_size or line_color, so these four
        // values are the parser's defaults.
        assertEquals("#4a4a4a", text.getFont_color());
        assertEquals(16, text.getFont_size());
        assertEquals(16, text.getGap_size());
        assertEquals("#dadada", text.getLine_color());
        // A unit's own align does not disturb its text, and a col item reads its units the same
        // way a text item does.
        assertEquals("b", text.getUnits().get(1).getText());
        assertEquals("c", e.get(1).getUnits().get(0).getText());
        // An action given as an empty object comes back as a null action entity, not as an entity
        // with no type.
        assertNull(e.get(2).getActionEntity());
        assertEquals("phone", e.get(3).getActionEntity().getType());
        // Map coordinates stay as the strings given, not parsed numbers.
        assertEquals("39.9", e.get(3).getLatitude());
    }

    @Test
    public void textKindsTableButtonsAndBlocks() throws Exception {
        List<DetailDataEntity> e = parse("[{'type':'textPassage','text':'x','textPassage':{'text':'段落'},'gap_right':12},"
                + "{'type':'textArea','label':{'text':'标签'},'textArea':{'text':'内容','font_size':14}},"
                + "{'type':'table','table':[[{'text':'h1'},{'text':'h2'}],[{'text':'v1'},{'text':'v2'}]]},"
                + "{'type':'image_button','button':[{'icon':'i','name':'登记','action':{'type':'div'}}]},"
                + "{'type':'block','block':[[{'text':'b1','action':{'type':'div'}}],[{'text':'b2'}]]}]");
        // The item has a top-level text of x and a nested textPassage.text; the assertion expects
        // the nested value, so the nested one wins.
        assertEquals("段落", e.get(0).getText());
        assertEquals(12, e.get(0).getGap_right());
        assertEquals("标签", e.get(1).getLabel().getText());
        // The label object sets no colour or size, so it gets the same defaults as a text item,
        // while the textArea's own font_size of 14 replaces the default 16.
        assertEquals("#4a4a4a", e.get(1).getLabel().getFont_color());
        assertEquals(16, e.get(1).getLabel().getFont_size());
        assertEquals("内容", e.get(1).getTextArea().getText());
        assertEquals(14, e.get(1).getTextArea().getFont_size());
        // A table is read as rows of cells: get(1).get(1) is the second cell of the second row.
        assertEquals("v2", e.get(2).getTable().get(1).get(1).getText());
        assertEquals("登记", e.get(3).getButton().get(0).getName());
        assertEquals("div", e.get(3).getButton().get(0).getAction().getType());
        // A block is also a list of rows, two here, each row holding its own cells with optional
        // actions.
        assertEquals(2, e.get(4).getBlock().size());
        assertEquals("b2", e.get(4).getBlock().get(1).get(0).getText());
    }

    @Test
    public void listsTakeTemplesRowsAndClick() throws Exception {
        // One template string is spliced into both list kinds below, so both parse the same single
        // template.
        String temple = "'temple':[{'type':'text','text_num':1,'rows':[{'type':'text','units':[{'id':'name'}]}]}]";
        List<DetailDataEntity> e = parse("[{'type':'list'," + temple + ",'data':[{'id':'1','name':'n1'}],"
                + "'click':{'type':'detail','uri':'/d','param':['id']}},"
                + "{'type':'horizontalRollList','interval':3," + temple + ",'data':[{'id':'2','name':'n2'}],"
                + "'click':{'type':'detail','uri':'/h','param':['id']}},"
                + "{'type':'mixedList','mixedData':[[{'type':'text','units':[{'text':'m1'}]}],[{'type':'line'}]]}]");
        assertEquals(1, e.get(0).getTemples().size());
        assertTrue(e.get(0).getData().contains("n1"));
        // The click object keeps its uri, and its param list names the data keys to pass.
        assertEquals("/d", e.get(0).getClick().getUri());
        // The horizontal list stores its click, data and interval in separate fields (getHclick,
        // getHdata, getInternal), not the ones a plain list uses.
        assertEquals("/h", e.get(1).getHclick().getUri());
        assertTrue(e.get(1).getHdata().contains("n2"));
        assertEquals(3, e.get(1).getInternal());
        // Each inner array of mixedData becomes its own list of fully parsed entities, so two
        // arrays give two lists.
        assertEquals(2, e.get(2).getMixedLists().size());
        assertEquals("m1", e.get(2).getMixedLists().get(0).get(0).getUnits().get(0).getText());
    }

    @Test
    public void containersRadiosRowsGalleryAndChart() throws Exception {
        List<DetailDataEntity> e = parse("[{'type':'BackgroundDetail','background_url':'bg','DetailData':[{'type':'text','units':[{'text':'in'}]}]},"
                + "{'type':'tab','data':[{'title':'t1','height':120,'detail':[{'type':'line'}]},{'title':'t2','detail':[]}]},"
                + "{'type':'detailRadio','id':'r','radioData':[{'checked':true,'value':'a','units':[{'type':'text','text':'A'}]}]},"
                + "{'type':'detailImageRadio','id':'g','num':2,'radioData':[{'checked':false,'value':'w','img_url':'i','checked_url':'c'}]},"
                + "{'type':'defineRow','defineRow':[{'type':'imgVerify','post_url':'/sms/send','duration':60},{'type':'input','id':'tel'}]},"
                + "{'type':'Gallery','Gallery':[{'url':'g1','desc':'大门'}]},"
                + "{'type':'LineMarket','rowMax':10,'rowAvg':5,'cols':['一','二'],'rowData':[{'color':'#ff0000','title':'访客','values':['1','2']}]}]");
        // Items nested under DetailData are parsed like top-level items, giving full entities with
        // units.
        assertEquals("in", e.get(0).getDetailData().get(0).getUnits().get(0).getText());
        assertEquals("bg", e.get(0).getBackground_url());
        // A tab item is split into parallel lists of titles and contents. The second tab has an
        // empty detail and no height, but it still gets a title entry.
        assertEquals("t2", e.get(1).getTabTitleList().get(1));
        assertEquals(1, e.get(1).getTabContentList().get(0).size());
        assertEquals("a", e.get(2).getRadioData().get(0).getValue());
        assertTrue(e.get(2).getRadioData().get(0).isChecked());
        // Image radios keep both their normal and checked image urls, and the item's num is kept
        // as an int.
        assertEquals("c", e.get(3).getDetailImageRadio().get(0).getChecked_url());
        assertEquals(2, e.get(3).getNum());
        // Each defineRow entry keeps the fields of its own type: post_url for the verify row, id
        // for the input.
        assertEquals("/sms/send", e.get(4).getDefineRow().get(0).getPost_url());
        assertEquals("tel", e.get(4).getDefineRow().get(1).getId());
        assertEquals("大门", e.get(5).getGallery().get(0).getDesc());
        // Chart items keep rowAvg as an int, columns as strings and each line's title, colour and
        // values.
        assertEquals(5, e.get(6).getRowAvg());
        assertEquals("二", e.get(6).getCols().get(1));
        assertEquals("访客", e.get(6).getRowData().get(0).getTitle());
    }

    @Test
    public void aDetailWithoutNavigationAndAChartWithoutColumnsStillBuild() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // A response with code 0 and an empty data array still yields a detail object, with no
        // navigation and no alert dialog raised.
        assertNull(JsonPaser.parseDetail(a, "{\"code\":0,\"data\":[]}").getNavigation());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The column and line lists are empty, which is the case under test.
        View chart = new ChartLineView(a, 200, 10, 5, new ArrayList<String>(), new ArrayList<LineDataEntity>()).initView();
        chart.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 480, 400);
        // No assertion follows: the test fails only if measuring, laying out or drawing onto the
        // 480 by 400 bitmap throws.
        chart.draw(new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888)));
    }
}
