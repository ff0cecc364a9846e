/*
 * Checks the hand-off from a tapped home tile to the viewer. The Intent must carry the tile's
 * index and its row's pictures, and the viewer must open on that picture and wrap to the first one
 * on a tap.
 */
package com.fl.qwdj;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fl.qwdj.b1.AppTestBase;
import com.fl.qwdj.b1.MainActivity;
import com.fl.qwdj.b1.R;
import com.fl.qwdj.b1.bean.Picture;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ImageShowActivityTest extends AppTestBase {

    @Test
    public void tappedPictureOpensTheViewerOnIt() throws Exception {
        MainActivity activity = launch().get();
        LinearLayout rows = ((LinearLayout) activity.findViewById(R.id.main_layout)).getChildAt(0).findViewById(R.id.content_layout);
        ((LinearLayout) rows.getChildAt(0).findViewById(R.id.images_layout)).getChildAt(2).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(2, intent.getIntExtra("selected", -1));
        assertEquals("http://demo.sample.example/pics/blue.png",
                intent.<Picture>getParcelableArrayListExtra("pictures").get(2).getUrl());

        ImageShowActivity viewer = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
        TextView position = viewer.findViewById(R.id.tv_position);
        ImageView picture = viewer.findViewById(R.id.iv_picture);
        assertEquals("3/3", position.getText().toString());
        // Lets the image load finish on the main looper before the tap.
        waitFor(() -> picture.getDrawable() != null);
        picture.performClick();
        // From index 2 of 3 the tap wraps to index 0, which the counter shows as 1/3.
        assertEquals("1/3", position.getText().toString());
    }
}
