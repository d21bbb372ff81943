/*
 * Tests custom views and an adapter on their own, inside a plain Activity. It covers LoadingView's
 * visibility states, the URLs LatexWebView loads and the rows BeansCourseAdapter builds. TagView's
 * content and colors are read from private fields by reflection through field.
 */
package com.galtelio.edu.ddmath.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtelio.edu.ddmath.R;
import com.galtelio.edu.ddmath.adapter.BeansCourseAdapter;
import com.galtelio.edu.ddmath.bean.BensCourse;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    /**
     * Each test method runs on a new instance, so each gets a fresh Activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void loadingViewStates() {
        LoadingView v = new LoadingView(activity);
        activity.setContentView(v);
        View[] clicked = new View[1];
        // The listener records the view it was called with, so the retry click can be traced back
        // to the button.
        v.setListener(view -> clicked[0] = view);
        ImageView loading = v.findViewById(R.id.giv_loading);
        View fault = v.findViewById(R.id.fault_layout), empty = v.findViewById(R.id.empty_layout);

        v.showLoading();
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(((AnimationDrawable) loading.getDrawable()).isRunning());

        // false is expected to show the fault layout and true the empty layout, with the loading
        // image hidden in both cases.
        v.showFaultView(false);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, fault.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        Button retry = v.findViewById(R.id.btn_retry);
        assertEquals("重试", retry.getText().toString());
        retry.performClick();
        assertSame(retry, clicked[0]);

        v.setEmptyText("还没有作业");
        v.showFaultView(true);
        assertEquals(View.GONE, fault.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("还没有作业", ((TextView) v.findViewById(R.id.tv_empty)).getText().toString());

        // The phone variant is expected to show the fault layout without its image.
        v.showFaultViewPhone();
        assertEquals(View.VISIBLE, fault.getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.fault_image).getVisibility());

        v.hideall();
        assertEquals(View.GONE, v.getVisibility());
    }

    @Test
    public void latexWebViewSendsScripts() throws Exception {
        LatexWebView web = new LatexWebView(activity);
        activity.setContentView(web);
        assertEquals("file:///android_asset/mathjax.html", shadowOf(web).getLastLoadedUrl());
        // 页面与其 MathJax 脚本都在 assets 中
        activity.getAssets().open("mathjax.html").close();
        activity.getAssets().open("tex-svg.js").close();

        web.setLatexText("it's \\frac{1}{2}\n$x$");
        // The text goes into a single-quoted script call. The quote becomes \', each backslash is
        // doubled and the newline is dropped, so \frac survives the script being parsed.
        assertEquals("javascript:window.startMathJax('it\\'s \\\\frac{1}{2}$x$');", shadowOf(web).getLastLoadedUrl());
        web.putImage("http://127.0.0.1/a.png");
        // The image URL is placed in double quotes as given, with no escaping.
        assertEquals("javascript:putImage(\"http://127.0.0.1/a.png\")", shadowOf(web).getLastLoadedUrl());
    }

    private static BensCourse course(String grade, String time, String kind, int count, String price, String tag) {
        BensCourse c = new BensCourse();
        c.setGrade(grade);
        c.setTime(time);
        c.setKind(kind);
        c.setCount(count);
        c.setPrice(price);
        c.setTag(tag);
        return c;
    }

    @Test
    public void beansCourseRows() throws Exception {
        ListView list = new ListView(activity);
        BeansCourseAdapter adapter = new BeansCourseAdapter(activity, Arrays.asList(
                course("九年级", "春季", "同步提分", 30, "1200", "热报"),
                course("八年级", "暑期", "衔接提分", 12, "800", null),
                course("九年级", "秋季", "名校冲刺", 5, "1500", ""),
                course("七年级", "寒假", "思维拓展", 8, "600", null)));
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(activity.getMainLooper()).idle();
        // Four items are given but only three rows are expected on screen; position 3 is still
        // reached below by calling getView directly.
        assertEquals(3, list.getChildCount());

        View row = list.getChildAt(0);
        // Grade and season together pick the name's prefix. This 九年级 spring course gets 中考数学,
        // while the 九年级 autumn course in the third row keeps its grade.
        assertEquals("中考数学春季同步提分班", text(row, R.id.tv_course_name));
        assertEquals("30人报名", text(row, R.id.tv_apply_count));
        assertEquals("1200", text(row, R.id.tv_price));
        assertEquals("热报", text(row, R.id.tv_tag1));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_tag1).getVisibility());
        // Spring and summer courses show a date range; the autumn course shows none.
        assertEquals("2月20日—6月18日", text(row, R.id.tv_date));
        assertTag(row, "同步提分", R.color.tag1_color1, R.color.tag1_color2, R.color.tag1_color3);

        row = list.getChildAt(1);
        assertEquals("八年级数学暑期衔接提分班", text(row, R.id.tv_course_name));
        // A null tag hides the tag text view.
        assertEquals(View.GONE, row.findViewById(R.id.tv_tag1).getVisibility());
        assertEquals("7月7日—8月20日", text(row, R.id.tv_date));
        assertTag(row, "衔接提分", R.color.tagadd_color1, R.color.tagadd_color2, R.color.tagadd_color3);

        row = list.getChildAt(2);
        assertEquals("九年级数学秋季名校冲刺班", text(row, R.id.tv_course_name));
        assertEquals("", text(row, R.id.tv_date));
        assertTag(row, "名校冲刺", R.color.tag4_color1, R.color.tag4_color2, R.color.tag4_color3);

        // 复用的行按新数据重填，标签被隐藏
        View reused = list.getChildAt(0);
        // Passing a row back as the convert view is expected to return that same view, refilled
        // for the new position.
        assertSame(reused, adapter.getView(1, reused, list));
        assertEquals("八年级数学暑期衔接提分班", text(reused, R.id.tv_course_name));
        assertEquals(View.GONE, reused.findViewById(R.id.tv_tag1).getVisibility());
        // 寒假没有日期，思维拓展没有标签：复用的行都清掉
        adapter.getView(3, reused, list);
        assertEquals("", text(reused, R.id.tv_date));
        TagView tag = reused.findViewById(R.id.tag_view);
        // Joining both fields shows them at once: an empty mContent and an mColor1 of 0 give " 0",
        // while a null content would give "null 0".
        assertEquals(" 0", field(tag, "mContent") + " " + field(tag, "mColor1"));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void assertTag(View row, String content, int c1, int c2, int c3) throws Exception {
        TagView tag = row.findViewById(R.id.tag_view);
        assertEquals(content, field(tag, "mContent"));
        // getColor turns the resource id into the ARGB value the TagView field is expected to
        // hold.
        assertEquals(activity.getColor(c1), field(tag, "mColor1"));
        assertEquals(activity.getColor(c2), field(tag, "mColor2"));
        assertEquals(activity.getColor(c3), field(tag, "mColor3"));
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField sees only fields declared on the object's own class, not inherited
        // ones.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
