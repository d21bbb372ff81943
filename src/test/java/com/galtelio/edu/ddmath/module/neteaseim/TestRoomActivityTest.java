/*
 * Checks TestRoomActivity's layout, its drawing board and its image loading, then its start and
 * end buttons against the server's record for coach 9. The first test runs in native graphics
 * mode, so drawing the board yields real pixels to check. The second test waits on the server's
 * coach object while the requests sent by the clicks complete.
 */
package com.galtelio.edu.ddmath.module.neteaseim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galtelio.edu.ddmath.R;
import com.galtelio.edu.ddmath.TestServer;
import com.galtelio.edu.ddmath.module.neteaseim.education.activity.TestRoomActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.xutils.image.AsyncDrawable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TestRoomActivityTest {
    @Rule
    public final TestServer running = new TestServer();

    @Test
    @Config(qualifiers = "w360dp-h524dp-xhdpi")
    public void openingSizesTheLiveFrameShowsTheBoardAndLoadsTheImage() {
        ActivityController<TestRoomActivity> controller = Robolectric.buildActivity(TestRoomActivity.class).create();
        // xutils 接下了这张图的请求（取图失败后会换掉它，所以在 create 后就看）
        assertTrue(((ImageView) controller.get().findViewById(R.id.imagetest)).getDrawable() instanceof AsyncDrawable);
        // The remaining lifecycle steps run only after the image check, because the drawable is
        // replaced if fetching the image fails.
        TestRoomActivity room = controller.start().postCreate(null).resume().visible().get();
        // 内容高 1048 - 48 = 1000px：(1000 - 208) / 2 + 80
        assertEquals(476, room.findViewById(R.id.fl_live).getLayoutParams().width);

        View board = ((ViewGroup) room.findViewById(R.id.fl_doodle)).getChildAt(0);
        // Draws two horizontal strokes from x 10 to x 100, one at y 20 and one at y 80, each as a
        // down, a move and an up event.
        for (int y : new int[]{20, 80}) {
            board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
            board.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, y, 0));
            board.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, y, 0));
        }
        Bitmap shot = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the board into a bitmap lets the test read pixel colors back; the point at y 50
        // lies between the two strokes.
        board.draw(new Canvas(shot));
        // 两笔都留在板上，别处仍是白底
        assertEquals(Color.RED, shot.getPixel(50, 20));
        assertEquals(Color.RED, shot.getPixel(50, 80));
        assertEquals(Color.WHITE, shot.getPixel(50, 50));
    }

    @Test
    public void startAndEndChangeTheServersSessionAndARefusedEndShowsTheError() throws Exception {
        TestRoomActivity room = Robolectric.buildActivity(TestRoomActivity.class).setup().get();
        JsonObject coach = StubServer.find(running.server.list("coaches"), "coachId", "9");
        room.findViewById(R.id.tv_start).performClick();
        // The coach's state is expected to be 1 after start, and 2 with an endTime after end.
        TestServer.waitFor(() -> coach.get("state").getAsInt() == 1);
        room.findViewById(R.id.tv_end).performClick();
        TestServer.waitFor(() -> coach.get("state").getAsInt() == 2 && coach.has("endTime"));
        assertNull(ShadowToast.getTextOfLatestToast());

        // Ending a session that has already ended is expected to fail and show the generic
        // server-error toast; the check above confirmed no toast before this.
        room.findViewById(R.id.tv_end).performClick();
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("服务器异常，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
